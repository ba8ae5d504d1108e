/*
 * Builds DOM documents through JAXP. Each getDocument overload wraps its source in an InputSource
 * and hands it to the InputSource version. That version makes a new factory on every call, so no
 * parser settings are shared between calls. makeDocument returns an empty, namespace-aware
 * document for building XML in memory.
 */
package cx.ath.kgslab.lsmembers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds DOM documents through JAXP. The flags of getDocument: VALIDATION checks the document
 * against its DTD, NAMESPACE_AWARE keeps the namespaces (the generated classes pass it).
 */
public final class UJAXP
{
    /**
     * The flags are separate bits and can be combined with '|'; VALIDATION | NAMESPACE_AWARE (3)
     * turns both on, and 0 turns both off.
     */
    public static final int VALIDATION = 1;
    public static final int NAMESPACE_AWARE = 2;

    private UJAXP()
    {
    }

    public static Document getDocument(String uri, int flags)
      throws IOException, SAXException, ParserConfigurationException
    {
        // The string is used as the system id, so it is resolved as a URI and not parsed as XML
        // text.
        return getDocument(new InputSource(uri), flags);
    }

    public static Document getDocument(URL url, int flags)
      throws IOException, SAXException, ParserConfigurationException
    {
        return getDocument(new InputSource(url.toExternalForm()), flags);
    }

    public static Document getDocument(InputStream in, int flags)
      throws IOException, SAXException, ParserConfigurationException
    {
        return getDocument(new InputSource(in), flags);
    }

    public static Document getDocument(Reader reader, int flags)
      throws IOException, SAXException, ParserConfigurationException
    {
        return getDocument(new InputSource(reader), flags);
    }

    public static Document getDocument(InputSource is, int flags)
      throws IOException, SAXException, ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Each bit is tested on its own; for flags = 2, (2 & 1) is 0, so validation is off, and (2
        // & 2) is 2, so namespace awareness is on.
        factory.setValidating((flags & VALIDATION) != 0);
        factory.setNamespaceAware((flags & NAMESPACE_AWARE) != 0);
        return factory.newDocumentBuilder().parse(is);
    }

    public static Document makeDocument()
      throws ParserConfigurationException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().newDocument();
    }
}
