/*
 * Returns the table of contents that the current converter's body builds from the page headings,
 * along with help text that describes how to use it.
 */
package cx.ath.kgslab.wiki.plugin;

/**
 * プラグインが挿入された場所に、見出しを基に目次を生成します。
 */
public class Contents extends PluginBase {

	/**
	 * Wikiテキストから目次プラグインが呼ばれると、見出しに基づいて目次を表示します。
	 * @return 変換後の文字列。
	 */
	@Override
    public String toHTML() {
		return super.converter.getBody().createTOC();
	}

	@Override
    public String getPluginHelp() {
		return "***{0}:目次\n"
		+ " &amp;{0};\n"
		+ "&#38;{0};を記述すると、見出しに基づいて目次を作成します。\n"
		+ "-目次プラグインは、ブロック要素として扱われるべきです。\n"
		+ "-目次プラグインは、他の要素の子要素になることはできません。\n"
		+ "-目次プラグインは、他の要素を子要素にすることはできません。";
	}

}
