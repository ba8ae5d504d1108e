/*
 * Renders inline text as an HTML span whose font-size is the plugin parameter in pixels, after
 * checkInt checks that parameter and the base class convert renders the text.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.plugin.exception.PluginException;

public class Size extends PluginBase {
    /* (non-Javadoc)
     * @see cx.ath.kgslab.wiki.plugin.PluginBase#toHTML()
     */
    public String toHTML() throws PluginException {
		super.checkInt( super.params, "パラメータが不正です。フォントのサイズ(単位はピクセル)を正の整数値で指定してください。");

		// The parameter string goes directly into the style, so params 30 yields <span
		// style="font-size:30px;">.
		return new StringBuffer("<span style=\"font-size:")
		.append(super.params)
		.append("px;\">")
		.append(super.convert(super.text))
		.append("</span>")
		.toString();
    }

	public String getPluginHelp() {
		return "***{0}:文字サイズ指定\n &amp;{0}(サイズ)'{インライン要素}';\n" +
			   "行中に&#38;{0}を書くとインライン要素の&{0}(30)'{文字サイズ}';を指定することができます。サイズはピクセル単位(px)で指定します。\n" + 
			   "-文字サイズ指定プラグインは、他のインライン要素の子要素になることはできません。\n" +
			   "-文字サイズ指定プラグインは、他のインライン要素を子要素にすることはできません。";
	}
}
