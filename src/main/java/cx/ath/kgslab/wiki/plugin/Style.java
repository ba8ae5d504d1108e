/*
 * Wraps converted inline text in an HTML span whose style attribute is the plugin parameter, with
 * HTML-special characters in the parameter replaced by entities so the value cannot end the
 * attribute early.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.plugin.exception.PluginException;

public class Style extends PluginBase {
    /* (non-Javadoc)
     * @see cx.ath.kgslab.wiki.plugin.PluginBase#toHTML()
     */
    public String toHTML() throws PluginException {
		return new StringBuffer("<span style=\"")
		.append(escapeAttribute(super.params))
		.append("\">")
		.append(super.convert(super.text))
		.append("</span>")
		.toString();
    }

	/**
	 * Returns an empty string for null; otherwise copies each character, replacing & < > " ' with
	 * entities, so color:"red" becomes color:&quot;red&quot;.
	 */
	private static String escapeAttribute(String value) {
		if (value == null)
			return "";
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			// Each character is handled once, so text that is already an entity is escaped again,
			// e.g. &amp; becomes &amp;amp;.
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	public String getPluginHelp() {
		return "***{0}:スタイル\n &amp;{0}(スタイル)'{インライン要素}';\n" +
				"行中に&#38;{0}を書くとインライン要素に\nスタイルシート形式の&{0}(font-size:30px;color:blue;)'{スタイル}';を指定することができます。&br;\n" +
				"-スタイルプラグインは、他のインライン要素の子要素になることはできません。\n" +
				"-スタイルプラグインは、他のインライン要素を子要素にすることはできません。";
	}
}
