package cx.ath.kgslab.lsmembers.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The child elements of one element, taken from the front one by one. Text and other nodes
 * between them are skipped.
 */
public class RStack
{
    private List elements_ = new ArrayList();
    private int index_ = 0;

    public RStack(Element element)
    {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element)
            {
                elements_.add(node);
            }
        }
    }

    /**
     * @return the next element without taking it, or null when none is left
     */
    public Element peekElement()
    {
        if (isEmptyElement())
        {
            return null;
        }
        return (Element)elements_.get(index_);
    }

    /**
     * @return the next element, taken from the stack, or null when none is left
     */
    public Element popElement()
    {
        Element element = peekElement();
        if (element != null)
        {
            ++index_;
        }
        return element;
    }

    public boolean isEmptyElement()
    {
        return index_ >= elements_.size();
    }
}
