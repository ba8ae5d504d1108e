/*
 * Keeps one node's namespace declarations and writes them into a DOM element, into text or as SAX
 * prefix events. Declarations come from xmlns attributes or from explicit calls and are kept in a
 * map sorted by prefix. Writing uses getDeclarations, which adds the default namespace only on a
 * root context. Prefix lookup walks up through the container's parent nodes.
 */
package cx.ath.kgslab.lsmembers.xml;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * The namespace declarations of one node (prefix to uri, "" for the default namespace). A prefix
 * not declared here is looked up in the parent node. A node without parent declares the default
 * namespace given at construction unless a declaration for that uri has been read.
 */
public class RNSContext implements Serializable
{
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
    private IRNSContainer container_;
    private String defaultUri_;
    /**
     * A TreeMap sorts by prefix, so "" comes first and every output form writes the declarations
     * in the same order.
     */
    private Map mappings_ = new TreeMap();

    public RNSContext(IRNSContainer container, String defaultUri)
    {
        container_ = container;
        defaultUri_ = defaultUri;
    }

    public void declareNamespace(String prefix, String uri)
    {
        // A null prefix is stored as "", the default namespace. A second declaration of the same
        // prefix replaces the first.
        mappings_.put(prefix == null ? "" : prefix, uri);
    }

    /**
     * Reads the xmlns attributes of the element.
     */
    public void declareNamespace(Element element)
    {
        NamedNodeMap attrs = element.getAttributes();
        for (int index = 0; index < attrs.getLength(); ++index)
        {
            Attr attr = (Attr)attrs.item(index);
            String name = attr.getName();
            if (name.equals("xmlns"))
            {
                declareNamespace("", attr.getValue());
            }
            else if (name.startsWith("xmlns:"))
            {
                // For example, "xmlns:f" gives the prefix "f", since substring(6) drops "xmlns:".
                declareNamespace(name.substring(6), attr.getValue());
            }
        }
    }

    /**
     * @return the prefix bound to uri here or in a parent, null for the default namespace
     */
    public String getPrefixByUri(String uri)
    {
        // Entries come in prefix order, so when one uri has several prefixes the first prefix
        // wins. For example, {"": U, "f": U} gives null for U.
        Iterator entries = getDeclarations().entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry entry = (Map.Entry)entries.next();
            if (uri.equals(entry.getValue()))
            {
                String prefix = (String)entry.getKey();
                return prefix.length() == 0 ? null : prefix;
            }
        }
        RNSContext parent = getParentContext();
        // A root context ends the search and returns null. Because its declarations include the
        // default uri, asking a root for that uri also returns null unless a prefix for the uri
        // was read.
        return parent == null ? null : parent.getPrefixByUri(uri);
    }

    private RNSContext getParentContext()
    {
        // There is a parent only when the container is a node and its parent keeps a context too;
        // otherwise this context acts as a root.
        if (container_ instanceof IRNode)
        {
            IRNode parent = ((IRNode)container_).rGetParentRNode();
            if (parent instanceof IRNSContainer)
            {
                return ((IRNSContainer)parent).rGetRNSContext();
            }
        }
        return null;
    }

    private Map getDeclarations()
    {
        // This copies the map, so adding the default declaration never changes mappings_.
        Map declarations = new TreeMap(mappings_);
        // This runs on a root only, and only when no prefix is already bound to the default uri.
        // For example, after reading xmlns:f for that uri, no xmlns is added. When it is added, it
        // replaces a default namespace that was read for another uri.
        if (getParentContext() == null && !declarations.containsValue(defaultUri_))
        {
            declarations.put("", defaultUri_);
        }
        return declarations;
    }

    private static String getXmlnsName(String prefix)
    {
        // For example, "" gives "xmlns" and "f" gives "xmlns:f".
        return prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix;
    }

    public void setupNamespace(Element element)
    {
        Iterator entries = getDeclarations().entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry entry = (Map.Entry)entries.next();
            String prefix = (String)entry.getKey();
            // DOM requires the xmlns uri as the namespace of every namespace declaration
            // attribute.
            element.setAttributeNS(XMLNS_URI, getXmlnsName(prefix), (String)entry.getValue());
        }
    }

    public void makeNSMappings(StringBuffer buffer)
    {
        Iterator entries = getDeclarations().entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry entry = (Map.Entry)entries.next();
            String prefix = (String)entry.getKey();
            buffer.append(' ');
            buffer.append(getXmlnsName(prefix));
            buffer.append("=\"");
            buffer.append(URelaxer.escapeAttrValue((String)entry.getValue()));
            buffer.append('"');
        }
    }

    public void makeNSMappings(Writer buffer)
      throws IOException
    {
        StringBuffer text = new StringBuffer();
        makeNSMappings(text);
        buffer.write(new String(text));
    }

    public void makeNSMappings(PrintWriter buffer)
    {
        StringBuffer text = new StringBuffer();
        makeNSMappings(text);
        buffer.print(new String(text));
    }

    public void startNSMappings(ContentHandler handler)
      throws SAXException
    {
        Iterator entries = getDeclarations().entrySet().iterator();
        while (entries.hasNext())
        {
            Map.Entry entry = (Map.Entry)entries.next();
            // The default namespace goes out as prefix "", which is the form SAX uses.
            handler.startPrefixMapping((String)entry.getKey(), (String)entry.getValue());
        }
    }

    public void endNSMappings(ContentHandler handler)
      throws SAXException
    {
        // The declarations are computed again here, so the same prefixes end as started, in the
        // same sorted order, as long as nothing was declared in between.
        Iterator prefixes = getDeclarations().keySet().iterator();
        while (prefixes.hasNext())
        {
            handler.endPrefixMapping((String)prefixes.next());
        }
    }
}
