/*
 * Checked exception a plugin throws on failure; the four constructors pass a message, a cause, or
 * both straight to Exception.
 */
package cx.ath.kgslab.wiki.plugin.exception;

/**
 * プラグインの処理に失敗した場合にスローされる例外です。
 * メッセージはプラグインを置いた場所にそのまま表示されます。
 */
public class PluginException extends Exception {

	public PluginException() {
		super();
	}

	public PluginException(String msg) {
		super(msg);
	}

	public PluginException(String msg, Throwable ex) {
		super(msg, ex);
	}

	public PluginException(Throwable ex) {
		super(ex);
	}

}
