/*
 * Acts as the root content handler: it watches for "members" and "charactor" elements in one fixed
 * namespace, builds the matching object, and hands parsing of that element's content over to it.
 * The built objects stay reachable through the getters once parsing is done, and stay null if no
 * such element appeared.
 */
package cx.ath.kgslab.lsmembers.xml;

import org.xml.sax.Attributes;

public class LsMembersBaseHandler implements IRContentClassHandler {
    private Members members_;
    private Charactor charactor_;

    /**
     * @return Returns members_.
     */
    public Members getMembers() {
        return members_;
    }

    /**
     * @return Returns charactor_.
     */
    public Charactor getCharactor() {
        return charactor_;
    }

    public void initElement(Attributes attrs) {
    }

    public void declarePrefixMapping(String prefix, String uri) {
    }

    public IRContentClassHandler startElement(String namespaceURI,
        String localName, String qName, Attributes attrs) {
        // Both namespace and local name must match; any other element leaves this handler in
        // charge, and a later "charactor" element replaces the one kept earlier.
        if ("members".equals( localName) && "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0".equals(namespaceURI)) {
            members_ = new Members();
            members_.initElement(attrs);
            return members_;
        } else if ("charactor".equals( localName) && "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0".equals(namespaceURI)) {
            charactor_ = new Charactor();
            charactor_.initElement(attrs);
            return charactor_;

        }
        return this;
    }

    public IRContentClassHandler endElement(String namespaceURI,
        String localName, String qName) {
        return this;
    }

    public void characters(char[] ch, int start, int length) {
    }

    public void processingInstruction(String target, String data) {
    }

}
