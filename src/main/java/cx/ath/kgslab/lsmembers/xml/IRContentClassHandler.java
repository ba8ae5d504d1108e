package cx.ath.kgslab.lsmembers.xml;

import org.xml.sax.Attributes;

public interface IRContentClassHandler {
    /**
     * register data of attrs as private member
     * @param attrs
     */
    public void initElement(Attributes attrs);

    /**
     * Register pair of uri and prefix
     * @param prefix prefix
     * @param uri uri
     */
    public void declarePrefixMapping(String prefix, String uri);

    /**
     * Handles the start of an element and returns the handler for what follows.
     */
    public IRContentClassHandler startElement(String namespaceURI, String localName, String qName, Attributes attrs );

    public IRContentClassHandler endElement(String namespaceURI, String localName, String qName);

    public void characters(char[] ch, int start, int length);

    public void processingInstruction(String target, String data);

}
