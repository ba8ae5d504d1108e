package cx.ath.kgslab.lsmembers.xml;

import org.w3c.dom.Element;

public final class URelaxer2
{
    private URelaxer2()
    {
    }

    /**
     * @return true if the element has the local name in the namespace uri
     */
    public static boolean isTargetElement(Element element, String uri, String localName)
    {
        return localName.equals(element.getLocalName()) && uri.equals(element.getNamespaceURI());
    }
}
