package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.ConvertHtml;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;

/**
 * Wikiテキストの &amp;name(params){text}; から呼ばれるプラグインです。
 * Spring の plugin_name という名前の bean (呼び出しごとに新しいインスタンス) として登録します。
 */
public interface Plugin {

	/**
	 * 変換中のページの情報をプラグインに設定します。toHTML() の前に呼ばれます。
	 * @param converter 呼び出し元のコンバーター
	 * @param name プラグイン名
	 * @param params 丸括弧内の引数(無ければ null)
	 * @param text 波括弧内のテキスト(エスケープ済み、無ければ空文字)
	 */
	public void init(ConvertHtml converter, String name, String params, String text);

	public String toHTML() throws PluginException;

	/**
	 * {0} にプラグイン名を入れて MessageFormat で整形する、Wikiテキストの説明です。
	 */
	public String getPluginHelp();
}
