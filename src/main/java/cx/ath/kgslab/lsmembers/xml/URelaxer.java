package cx.ath.kgslab.lsmembers.xml;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Names, values and escapes for the generated XML classes.
 */
public final class URelaxer
{
    private URelaxer()
    {
    }

    /**
     * @return localName, or prefix:localName when the prefix is neither null nor empty
     */
    public static String getQName(String prefix, String localName)
    {
        if (prefix == null || prefix.length() == 0)
        {
            return localName;
        }
        return prefix + ":" + localName;
    }

    public static void makeQName(String prefix, String localName, StringBuffer buffer)
    {
        buffer.append(getQName(prefix, localName));
    }

    public static void makeQName(String prefix, String localName, Writer buffer)
      throws IOException
    {
        buffer.write(getQName(prefix, localName));
    }

    public static void makeQName(String prefix, String localName, PrintWriter buffer)
    {
        buffer.print(getQName(prefix, localName));
    }

    /**
     * @return the value of the attribute without namespace, or null when it is absent
     */
    public static String getAttributePropertyAsString(Element element, String name)
    {
        if (!element.hasAttribute(name))
        {
            return null;
        }
        return element.getAttribute(name);
    }

    /**
     * @return the number in value, 0 for null or blank
     */
    public static int getInt(String value)
    {
        if (value == null || value.trim().length() == 0)
        {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }

    /**
     * @return the numbers of a white space separated list, an empty array for null
     */
    public static int[] getIntArray(String value)
    {
        if (value == null)
        {
            return new int[0];
        }
        StringTokenizer tokens = new StringTokenizer(value);
        int[] result = new int[tokens.countTokens()];
        for (int index = 0; index < result.length; ++index)
        {
            result[index] = Integer.parseInt(tokens.nextToken());
        }
        return result;
    }

    /**
     * @return the numbers separated by single spaces, null for null
     */
    public static String getString(int[] values)
    {
        if (values == null)
        {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < values.length; ++index)
        {
            if (index > 0)
            {
                buffer.append(' ');
            }
            buffer.append(values[index]);
        }
        return new String(buffer);
    }

    /**
     * Escapes a value for a double quoted attribute; line ends and tabs become character
     * references so that they are read back unchanged.
     */
    public static String escapeAttrValue(String value)
    {
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < value.length(); ++index)
        {
            char c = value.charAt(index);
            switch (c)
            {
            case '<': buffer.append("&lt;"); break;
            case '>': buffer.append("&gt;"); break;
            case '&': buffer.append("&amp;"); break;
            case '"': buffer.append("&quot;"); break;
            case '\r': buffer.append("&#13;"); break;
            case '\n': buffer.append("&#10;"); break;
            case '\t': buffer.append("&#9;"); break;
            default: buffer.append(c);
            }
        }
        return new String(buffer);
    }
}
