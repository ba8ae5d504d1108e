/*
 * Maps one member record to and from a namespaced XML element that holds all of its values as
 * attributes. getAttributeValues is the one table of attribute names, kept in a fixed order. The
 * DOM, text and SAX writers walk that table and skip null values. Both readers fill its value
 * column and pass it to init, which reads each value by its position. The RNSContext supplies the
 * xmlns declarations when writing and records the ones that were read. rSetParentRNode links this
 * object to its parent node, and namespace lookups and the SAX end tag rely on that link.
 */
package cx.ath.kgslab.lsmembers.xml;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * One "charactor" element in the ffcharactors namespace. Every value is an attribute; race,
 * gender, face, realm and the jobs are kept by name, the job levels and craft skills as white
 * space separated lists of numbers. The element has no children.
 */
public class Charactor
  implements Serializable, Cloneable, IRNSContainer, IRContentClassHandler,
               IRNode
{
    /**
     * This context uses this object as its container. When there is no parent node, the
     * ffcharactors uri becomes the default namespace of the declarations it writes.
     */
    private RNSContext rNSContext_ = new RNSContext(
      this, "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
    private int no_;
    private String name_;
    private String password_;
    private String race_;
    private String gender_;
    private String face_;
    private String realm_;
    private int rank_;
    private String mainJob_;
    private String supportJob_;
    private int[] jobLevel_;
    private int[] manSkill_;
    private String title_;
    private String comment_;
    private IRNode parentRNode_;

    public Charactor()
    {
    }

    public Charactor(Charactor source)
    {
        // This copies by turning every value into its attribute string and parsing it back, so the
        // values pass through the same text form that the XML uses.
        setup(source);
    }

    public Charactor(RStack stack)
    {
        setup(stack);
    }

    public void setup(Charactor source)
    {
        init(source.getAttributeValues());
    }

    public void setup(RStack stack)
    {
        // This takes the element on top of the stack and pops it off.
        init(stack.popElement());
    }

    private void init(Element element)
    {
        // The xmlns attributes are read first, so the context knows this element's own
        // declarations.
        rNSContext_.declareNamespace(element);
        // Only the name column of this table is used here; each value is replaced by the element's
        // attribute of that name.
        String[][] values = getAttributeValues();
        for (int index = 0; index < values.length; ++index)
        {
            values[index][1] = URelaxer.getAttributePropertyAsString(element, values[index][0]);
        }
        init(values);
    }

    /**
     * Sets every property from name and value pairs in the order of getAttributeValues.
     */
    private void init(String[][] values)
    {
        // Each index must match the row order in getAttributeValues. A new attribute needs a row
        // there and a line here at the same position.
        no_ = URelaxer.getInt(values[0][1]);
        name_ = values[1][1];
        password_ = values[2][1];
        race_ = values[3][1];
        gender_ = values[4][1];
        face_ = values[5][1];
        realm_ = values[6][1];
        rank_ = URelaxer.getInt(values[7][1]);
        mainJob_ = values[8][1];
        supportJob_ = values[9][1];
        jobLevel_ = URelaxer.getIntArray(values[10][1]);
        manSkill_ = URelaxer.getIntArray(values[11][1]);
        title_ = values[12][1];
        comment_ = values[13][1];
    }

    /**
     * @return the attribute names with their values; a null value is not written
     */
    private String[][] getAttributeValues()
    {
        // no and rank are always turned into strings, so they are always written; for example, no_
        // 0 is written as "0". The other rows can be null, and a null row is left out of every
        // output form.
        return new String[][] {
            {"no", Integer.toString(no_)},
            {"name", name_},
            {"password", password_},
            {"race", race_},
            {"gender", gender_},
            {"face", face_},
            {"realm", realm_},
            {"rank", Integer.toString(rank_)},
            {"mainJob", mainJob_},
            {"supportJob", supportJob_},
            {"jobLevel", URelaxer.getString(jobLevel_)},
            {"manSkill", URelaxer.getString(manSkill_)},
            {"title", title_},
            {"comment", comment_}
        };
    }

    public Object clone()
    {
        return new Charactor(this);
    }

    public void makeElement(Node parent)
    {
        Document doc;
        // The parent can be the Document itself or a node inside one; the new element must be
        // created by the document that owns the parent.
        if (parent instanceof Document)
        {
            doc = (Document)parent;
        }
        else
        {
            doc = parent.getOwnerDocument();
        }

        Element element = doc.createElementNS(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0", "charactor");

        // This writes the context's xmlns declarations as attributes of the element before the
        // data attributes are added.
        rNSContext_.setupNamespace(element);

        String[][] values = getAttributeValues();
        for (int index = 0; index < values.length; ++index)
        {
            if (values[index][1] != null)
            {
                element.setAttribute(values[index][0], values[index][1]);
            }
        }
        // The element is attached only after all of its attributes are set.
        parent.appendChild(element);
    }

    public final RNSContext rGetRNSContext()
    {
        return this.rNSContext_;
    }

    public final int getNo()
    {
        return no_;
    }

    public final void setNo(int no)
    {
        this.no_ = no;
    }

    public final String getName()
    {
        return name_;
    }

    public final void setName(String name)
    {
        this.name_ = name;
    }

    public final String getPassword()
    {
        return password_;
    }

    public final void setPassword(String password)
    {
        this.password_ = password;
    }

    public final String getRace()
    {
        return race_;
    }

    public final void setRace(String race)
    {
        this.race_ = race;
    }

    public final String getGender()
    {
        return gender_;
    }

    public final void setGender(String gender)
    {
        this.gender_ = gender;
    }

    public final String getFace()
    {
        return face_;
    }

    public final void setFace(String face)
    {
        this.face_ = face;
    }

    public final String getRealm()
    {
        return realm_;
    }

    public final void setRealm(String realm)
    {
        this.realm_ = realm;
    }

    public final int getRank()
    {
        return rank_;
    }

    public final void setRank(int rank)
    {
        this.rank_ = rank;
    }

    public final String getMainJob()
    {
        return mainJob_;
    }

    public final void setMainJob(String mainJob)
    {
        this.mainJob_ = mainJob;
    }

    public final String getSupportJob()
    {
        return supportJob_;
    }

    public final void setSupportJob(String supportJob)
    {
        this.supportJob_ = supportJob;
    }

    public final int[] getJobLevel()
    {
        return jobLevel_;
    }

    public final void setJobLevel(int[] jobLevel)
    {
        this.jobLevel_ = jobLevel;
    }

    public final int[] getManSkill()
    {
        return manSkill_;
    }

    public final void setManSkill(int[] manSkill)
    {
        this.manSkill_ = manSkill;
    }

    public final String getTitle()
    {
        return title_;
    }

    public final void setTitle(String title)
    {
        this.title_ = title;
    }

    public final String getComment()
    {
        return comment_;
    }

    public final void setComment(String comment)
    {
        this.comment_ = comment;
    }

    public void makeTextElement(StringBuffer buffer)
    {
        // A null prefix here means the uri is the default namespace.
        String prefix = rNSContext_.getPrefixByUri(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
        buffer.append('<');
        URelaxer.makeQName(prefix, "charactor", buffer);

        rNSContext_.makeNSMappings(buffer);

        makeTextAttribute(buffer);

        // The element never has children, so the same tag closes it with "/>".
        buffer.append('/');
        buffer.append('>');
    }

    public void makeTextElement(Writer buffer)
      throws IOException
    {
        // The text is built in a StringBuffer and then written in one call. The PrintWriter
        // overload below works the same way.
        StringBuffer text = new StringBuffer();
        makeTextElement(text);
        buffer.write(new String(text));
    }

    public void makeTextElement(PrintWriter buffer)
    {
        StringBuffer text = new StringBuffer();
        makeTextElement(text);
        buffer.print(new String(text));
    }

    public void makeTextAttribute(StringBuffer buffer)
    {
        String[][] values = getAttributeValues();
        for (int index = 0; index < values.length; ++index)
        {
            if (values[index][1] != null)
            {
                buffer.append(' ');
                buffer.append(values[index][0]);
                buffer.append("=\"");
                // Values are escaped for use inside double quotes; names are written as they
                // stand.
                buffer.append(URelaxer.escapeAttrValue(values[index][1]));
                buffer.append('"');
            }
        }
    }

    public void makeElement(ContentHandler handler)
      throws SAXException
    {
        // SAX requires the prefix mappings to start before startElement and to end after
        // endElement, so the calls wrap the element.
        rNSContext_.startNSMappings(handler);

        String prefix = rNSContext_.getPrefixByUri(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0");
        AttributesImpl attrs = new AttributesImpl();
        // Each attribute gets an empty namespace uri and the type CDATA, and its local and
        // qualified names are the same.
        makeAttribute(attrs);

        String qName = URelaxer.getQName(prefix, "charactor");
        handler.startElement(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0", "charactor",
          qName, attrs);
        // The end event follows the start event straight away because the element has no content.
        handler.endElement(
          "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0", "charactor",
          qName);

        rNSContext_.endNSMappings(handler);
    }

    public void makeAttribute(AttributesImpl attrs)
    {
        String[][] values = getAttributeValues();
        for (int index = 0; index < values.length; ++index)
        {
            if (values[index][1] != null)
            {
                attrs.addAttribute("", values[index][0], values[index][0], "CDATA", values[index][1]);
            }
        }
    }

    /**
     * Part of the SAX build: takes the values from the attributes of the start tag.
     */
    public void initElement(Attributes attrs)
    {
        String[][] values = getAttributeValues();
        for (int index = 0; index < values.length; ++index)
        {
            // For an attribute that is absent, SAX getValue returns null, so that value reaches
            // init as null.
            values[index][1] = attrs.getValue(values[index][0]);
        }
        init(values);
    }

    public void declarePrefixMapping(String prefix, String uri)
    {
        rNSContext_.declareNamespace(prefix, uri);
    }

    public IRContentClassHandler startElement(
          String namespaceURI, String localName, String qName, Attributes attrs)
    {
        // The element takes no child elements; any start event inside it stays with this handler.
        return this;
    }

    public IRContentClassHandler endElement(
                                   String namespaceURI, String localName,
                                   String qName)
    {
        // This returns control to the parent node. The parent must have been set with
        // rSetParentRNode and must itself be a content handler, or the cast fails.
        return (IRContentClassHandler)rGetParentRNode();
    }

    /**
     * The element takes no text, so character data is ignored.
     */
    public void characters(char[] ch, int start, int length)
    {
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

    public IRNode[] rGetRNodes()
    {
        // The element has no child nodes, so an empty array is returned.
        return new IRNode[0];
    }

    /**
     * Matches a "charactor" element of this namespace without child elements.
     */
    public static boolean isMatch(org.w3c.dom.Element element)
    {
        if (!URelaxer2.isTargetElement(
              element,
              "http://www.kgslab.ath.cx/xml/ns/ffcharactors/1.0",
              "charactor"))
        {
            return false;
        }
        return new RStack(element).isEmptyElement();
    }

    public static boolean isMatch(RStack stack)
    {
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }
        return isMatch(element);
    }

    public static boolean isMatchHungry(RStack stack)
    {
        // The element is only peeked first, so a non-match leaves the stack unchanged.
        org.w3c.dom.Element element = stack.peekElement();
        if (element == null)
        {
            return false;
        }

        if (isMatch(element))
        {
            // Only a match is consumed, which moves the stack on to the next sibling.
            stack.popElement();
            return true;
        }

        return false;
    }
}
