package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.ConvertHtml;

/**
 * Converterの入れ子構造になるプラグインのためのインタフェース。
 */
public interface NestPlugin extends Plugin {

	/**
	 * Converterを設定します。
	 * @param converter Converter
	 */
	public void setConverter(ConvertHtml converter);
}
