/*
 * Extends Plugin with an action step that handles a submitted PluginForm and may fail with
 * PluginException.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.plugin.exception.PluginException;
import cx.ath.kgslab.wiki.struts.form.PluginForm;

/**
 * plugin.do から送られたフォームを処理するプラグインです。
 */
public interface ActionPlugin extends Plugin {

	public void action(PluginForm form) throws PluginException;
}
