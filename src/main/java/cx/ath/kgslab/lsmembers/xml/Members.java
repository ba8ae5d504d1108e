/*
 * Holds the list of charactor children of a members element in the ffcharactors namespace and
 * converts it between XML forms. It can be filled from a DOM element through an RStack, from
 * parsed input (file, URI, URL, stream, InputSource or reader) via UJAXP, or through SAX
 * callbacks, where startElement hands nested charactor events to a new child and endElement
 * returns control to the parent node. It writes itself back out as a DOM element, as text to a
 * StringBuffer, Writer or PrintWriter, or as SAX events, with the same structure each time. The
 * namespace context is shared by every output path and supplies the prefix and the namespace
 * declarations.
 */
package cx.ath.kgslab.lsmembers.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class Members
  implements Serializable, Cloneable, IRNSContainer, IRContentClassHandler,
               IRNode
{
    /**
     * Namespace prefixes declared on the parsed element; used for the element prefix and the xmlns
     * mappings on output.
     */
    private RNSContext rNSContext_ = new RNSContext(
      this, "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
    /**
     * Charactor children in document order; add and set accept null, which any output method would
     * then fail on.
     */
    private List charactor_ = new ArrayList();
    /**
     * Collects character data only while non-null.
     */
    private StringBuffer saxBuffer_;
    /**
     * Set by a containing node; endElement returns it so SAX parsing resumes at the parent.
     */
    private IRNode parentRNode_;

    public Members()
    {
    }

    /**
     * Deep copy: each child is cloned, but the namespace context starts fresh instead of being
     * copied.
     */
    public Members(Members source)
    {
        setup(source);
    }

    /**
     * Takes the next element off the given stack, so the caller's stack moves forward by one
     * element.
     */
    public Members(RStack stack)
    {
        setup(stack);
    }

    public Members(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public Members(org.w3c.dom.Element element)
    {
        setup(element);
    }

    /**
     * Each of these parses the input namespace-aware into a DOM document and builds from its root
     * element.
     */
    public Members(File file)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(file);
    }

    public Members(String uri)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(uri);
    }

    public Members(URL url)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(url);
    }

    public Members(InputStream in)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(in);
    }

    public Members(InputSource is)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(is);
    }

    public Members(Reader reader)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(reader);
    }

    /**
     * Clears first, so calling this on a filled object replaces its children instead of adding to
     * them.
     */
    public void setup(Members source)
    {
        charactor_.clear();
        {
            int count = source.charactor_.size();
            for (int index = 0; index < count; ++index)
            {
                // Cloned children get this object as parent through addCharactor, leaving the
                // source's children untouched.
                addCharactor((Charactor)source.getCharactor(index).clone());
            }
        }
    }

    public void setup(org.w3c.dom.Document doc)
    {
        setup(doc.getDocumentElement());
    }

    public void setup(org.w3c.dom.Element element)
    {
        init(element);
    }

    /**
     * Pops the element, unlike isMatch, which only peeks.
     */
    public void setup(RStack stack)
    {
        init(stack.popElement());
    }

    /**
     * Walks the element's children through a fresh stack and adds one Charactor for each matching
     * child, in order.
     */
    private void init(org.w3c.dom.Element element)
    {
        RStack stack = new RStack(element);

        // Namespace declarations must be read before output so the prefix round-trips.
        rNSContext_.declareNamespace(element);

        charactor_.clear();
        // The loop ends only when Charactor.isMatch returns false, so building each Charactor must
        // move the stack past its element; the first non-matching child stops it.
        while (true) {
            if (!Charactor.isMatch(stack))
            {
                break;
            }

            addCharactor(new Charactor(stack));
        }
    }

    /**
     * Returns a deep copy through the copy constructor.
     */
    public Object clone()
    {
        return new Members(this);
    }

    public void makeElement(Node parent)
    {
        Document doc;
        // A Document has no owner document, so it serves as its own factory when the element
        // becomes the root.
        if (parent instanceof Document)
        {
            doc = (Document)parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElementNS(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0", "members");

        // Adds the stored xmlns declarations to the new element.
        rNSContext_.setupNamespace(element);


        {
            int count = charactor_.size();
            for (int index = 0; index < count; ++index)
            {
                Charactor value = (Charactor)charactor_.get(index);
                value.makeElement(element);
            }
        }
        // Children are built under the detached element first, then the finished subtree is
        // attached.
        parent.appendChild(element);
    }

    public void setup(File file)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        // Converts the path to a URL and parses that.
        setup(file.toURL());
    }

    public void setup(String uri)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        // The string is treated as a URI to fetch and parse.
        setup(UJAXP.getDocument(uri, UJAXP.NAMESPACE_AWARE));
    }

    public void setup(URL url)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(url, UJAXP.NAMESPACE_AWARE));
    }

    public void setup(InputStream in)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(in, UJAXP.NAMESPACE_AWARE));
    }

    public void setup(InputSource is)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(is, UJAXP.NAMESPACE_AWARE));
    }

    public void setup(Reader reader)
      throws java.io.IOException, org.xml.sax.SAXException,
               javax.xml.parsers.ParserConfigurationException
    {
        setup(UJAXP.getDocument(reader, UJAXP.NAMESPACE_AWARE));
    }

    /**
     * Builds a new empty document whose root becomes this members element.
     */
    public org.w3c.dom.Document makeDocument()
      throws javax.xml.parsers.ParserConfigurationException
    {
        org.w3c.dom.Document doc = UJAXP.makeDocument();
        makeElement(doc);
        return doc;
    }

    public final RNSContext rGetRNSContext()
    {
        return this.rNSContext_;
    }

    public final void rSetRNSContext(RNSContext rNSContext)
    {
        this.rNSContext_ = rNSContext;
    }

    /**
     * Returns a new array, so changing it does not change the list, though the Charactor objects
     * are shared.
     */
    public final Charactor[] getCharactor()
    {
        Charactor[] array = new Charactor[charactor_.size()];
        return (Charactor[])charactor_.toArray(array);
    }

    /**
     * Replaces all children; a null entry makes the parent-setting loop throw after the list has
     * already been filled.
     */
    public final void setCharactor(Charactor[] charactor)
    {
        charactor_.clear();
        {
            for (int index = 0; index < charactor.length; ++index)
            {
                addCharactor(charactor[index]);
            }

        }

        for (int index = 0; index < charactor.length; ++index)
        {
            charactor[index].rSetParentRNode(this);
        }
    }

    /**
     * Replaces all children with one; a null argument leaves a single null entry.
     */
    public final void setCharactor(Charactor charactor)
    {
        charactor_.clear();
        addCharactor(charactor);
        if (charactor != null)
        {
            charactor.rSetParentRNode(this);
        }
    }

    /**
     * Appends and claims the child by making this its parent node.
     */
    public final void addCharactor(Charactor charactor)
    {
        charactor_.add(charactor);
        if (charactor != null)
        {
            charactor.rSetParentRNode(this);
        }
    }

    public final void addCharactor(Charactor[] charactor)
    {
        for (int index = 0; index < charactor.length; ++index)
        {
            addCharactor(charactor[index]);
        }

        for (int index = 0; index < charactor.length; ++index)
        {
            charactor[index].rSetParentRNode(this);
        }
    }

    public final int sizeCharactor()
    {
        return charactor_.size();
    }

    public final Charactor getCharactor(int index)
    {
        return (Charactor)charactor_.get(index);
    }

    /**
     * Replaces by index; the list throws IndexOutOfBoundsException if index is outside 0 to
     * size-1.
     */
    public final void setCharactor(int index, Charactor charactor)
    {
        charactor_.set(index, charactor);
        if (charactor != null)
        {
            charactor.rSetParentRNode(this);
        }
    }

    public final void addCharactor(int index, Charactor charactor)
    {
        charactor_.add(index, charactor);
        if (charactor != null)
        {
            charactor.rSetParentRNode(this);
        }
    }

    public final void removeCharactor(int index)
    {
        charactor_.remove(index);
    }

    public final void removeCharactor(Charactor charactor)
    {
        // Removes the first entry equal to the argument; does nothing if none matches.
        charactor_.remove(charactor);
    }

    public final void clearCharactor()
    {
        charactor_.clear();
    }

    /**
     * Serializes into a buffer and returns the result as a string.
     */
    public String makeTextDocument()
    {
        StringBuffer buffer = new StringBuffer();
        makeTextElement(buffer);
        return new String(buffer);
    }

    /**
     * Emits the start tag with its namespace declarations, then each child's text, then the end
     * tag, all with the same prefix.
     */
    public void makeTextElement(StringBuffer buffer)
    {
        String prefix = rNSContext_.getPrefixByUri(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
        buffer.append('<');
        URelaxer.makeQName(prefix, "members", buffer);

        // Appends the xmlns mappings inside the start tag, before it is closed.
        rNSContext_.makeNSMappings(buffer);

        buffer.append('>');


        {
            int count = charactor_.size();
            for (int index = 0; index < count; ++index)
            {
                Charactor value = (Charactor)charactor_.get(index);
                value.makeTextElement(buffer);
            }
        }

        buffer.append('<');
        buffer.append('/');
        URelaxer.makeQName(prefix, "members", buffer);
        buffer.append('>');
    }

    /**
     * Same output as the StringBuffer form, written to a Writer; write failures propagate as
     * IOException.
     */
    public void makeTextElement(Writer buffer)
      throws IOException
    {
        String prefix = rNSContext_.getPrefixByUri(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
        buffer.write('<');
        URelaxer.makeQName(prefix, "members", buffer);

        rNSContext_.makeNSMappings(buffer);

        buffer.write('>');


        {
            int count = charactor_.size();
            for (int index = 0; index < count; ++index)
            {
                Charactor value = (Charactor)charactor_.get(index);
                value.makeTextElement(buffer);
            }
        }

        buffer.write('<');
        buffer.write('/');
        URelaxer.makeQName(prefix, "members", buffer);
        buffer.write('>');
    }

    /**
     * Same output again for a PrintWriter, which reports errors through its own state instead of
     * throwing.
     */
    public void makeTextElement(PrintWriter buffer)
    {
        String prefix = rNSContext_.getPrefixByUri(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
        buffer.print('<');
        URelaxer.makeQName(prefix, "members", buffer);

        rNSContext_.makeNSMappings(buffer);

        buffer.print('>');


        {
            int count = charactor_.size();
            for (int index = 0; index < count; ++index)
            {
                Charactor value = (Charactor)charactor_.get(index);
                value.makeTextElement(buffer);
            }
        }

        buffer.print('<');
        buffer.print('/');
        URelaxer.makeQName(prefix, "members", buffer);
        buffer.print('>');
    }

    /**
     * Members carries no attributes, so these write nothing.
     */
    public void makeTextAttribute(StringBuffer buffer)
    {
    }

    public void makeTextAttribute(Writer buffer)
      throws IOException
    {
    }

    public void makeTextAttribute(PrintWriter buffer)
    {
    }

    /**
     * Falls back to the default Object form if serializing throws, for example on a null child.
     */
    public String toString()
    {
        try
        {
            return makeTextDocument();
        }
        catch (Exception e)
        {
            return super.toString();
        }
    }

    /**
     * Wraps the element events in one document start and end.
     */
    public void makeDocument(ContentHandler handler)
      throws SAXException
    {
        handler.startDocument();
        makeElement(handler);
        handler.endDocument();
    }

    public void makeElement(ContentHandler handler)
      throws SAXException
    {
        // Prefix mappings are announced before startElement and ended after endElement, the order
        // SAX requires.
        rNSContext_.startNSMappings(handler);

        {
            String prefix = rNSContext_.getPrefixByUri(
              "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
            AttributesImpl attrs = new AttributesImpl();

            String qName = URelaxer.getQName(prefix, "members");
            // The qualified name is built once and reused for endElement so both tags match.
            handler.startElement(
              "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0", "members",
              qName, attrs);


            {
                int count = charactor_.size();
                for (int index = 0; index < count; ++index)
                {
                    Charactor value = (Charactor)charactor_.get(index);
                    value.makeElement(handler);
                }
            }

            handler.endElement(
              "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0", "members",
              qName);
        }

        rNSContext_.endNSMappings(handler);
    }

    public void makeAttribute(AttributesImpl attrs)
      throws SAXException
    {
    }

    public void initElement(Attributes attrs)
    {
    }

    /**
     * Records prefix mappings reported during SAX parsing for later output.
     */
    public void declarePrefixMapping(String prefix, String uri)
    {
        rNSContext_.declareNamespace(prefix, uri);
    }

    /**
     * Returns the handler for the next SAX events: a new child for charactor, this object for
     * anything else.
     */
    public IRContentClassHandler startElement(
          String namespaceURI, String localName, String qName, Attributes attrs)
    {
        // Matches by local name and namespace URI, so any prefix is accepted.
        if ("charactor".equals(localName) &&
              "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0".equals(
              namespaceURI))
        {
            Charactor ref = new Charactor();
            ref.initElement(attrs);
            // Adding before returning sets the child's parent, which its own endElement will
            // return.
            addCharactor(ref);
            return ref;
        }
        // Unrecognized elements are ignored and this object stays the current handler.
        return this;
    }

    public IRContentClassHandler endElement(
                                   String namespaceURI, String localName,
                                   String qName)
    {
        // Returns the parent as the next handler; null when there is no parent, and the cast fails
        // if the parent is not a handler.
        return (IRContentClassHandler)rGetParentRNode();
    }

    /**
     * Ignores text unless a buffer has been set.
     */
    public void characters(char[] ch, int start, int length)
    {
        if (saxBuffer_ != null)
        {
            saxBuffer_.append(ch, start, length);
        }
    }

    public void processingInstruction(String target, String data)
    {
    }

    public final IRNode rGetParentRNode()
    {
        return this.parentRNode_;
    }

    public final void rSetParentRNode(IRNode parentRNode)
    {
        this.parentRNode_ = parentRNode;
    }

    /**
     * Snapshot of the children as generic nodes; later list changes do not alter it.
     */
    public IRNode[] rGetRNodes()
    {
        List classNodes = new ArrayList();
        classNodes.addAll(charactor_);
        IRNode[] nodes = new IRNode[classNodes.size()];
        return (IRNode[])classNodes.toArray(nodes);
    }

    /**
     * True only if the element is members in the ffcharactors namespace and holds nothing but
     * charactor children.
     */
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if (!URelaxer2.isTargetElement(
              element,
              "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0",
              "members"))
        {
            return false;
        }
        RStack target = new RStack(element);

        // Consumes as many consecutive charactor children as possible; the loop has no body.
        while (Charactor.isMatchHungry(target))
        {
        }
        // Anything left, such as a stray element after two charactors, makes the match fail.
        if (!target.isEmptyElement())
        {
            return false;
        }

        return true;
    }

    /**
     * Peeks without popping, so the stack is unchanged whatever the result.
     */
    public static boolean isMatch(RStack stack)
    {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        return isMatch(element);
    }

    /**
     * Pops the element only on a match, so a failed test leaves the stack as it was.
     */
    public static boolean isMatchHungry(RStack stack)
    {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }

        if (isMatch(element))
        {
            stack.popElement();
            return true;
        }

        return false;
    }
}
