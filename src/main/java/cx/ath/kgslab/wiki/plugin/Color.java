/*
 * Wraps the plugin text in a span whose CSS color is taken from params, but only after params
 * matches a pattern; any other value raises PluginException.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.plugin.exception.PluginException;

import org.apache.commons.validator.GenericValidator;

public class Color extends PluginBase {
	public String toHTML() throws PluginException {
		// Accepts a letters-only keyword or # with one to six hex digits, such as crimson or #f00,
		// and rejects rgb(1,2,3).
		if (GenericValidator.matchRegexp(params, "^([a-zA-Z]+|#[a-fA-F0-9]{1,6})$")) { //$NON-NLS-1$
			return new StringBuffer("<span style=\"color:").append(params) //$NON-NLS-1$
				.append(";\">") //$NON-NLS-1$
				.append(text)
				.append("</span>")
				.toString();
		}
		throw new PluginException("パラメータが不正です。(" + params + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getPluginHelp() {
		return 
			"***{0}:文字色" + "\n" + 
			" &amp;{0}(色)'{インライン要素}';" + "\n" +
			"行中に&#38;{0}を書くとインライン要素の&{0}(crimson)'{文字色}';を指定することができます。" + "\n" +
			"-色の指定は、次のいずれかの形式で行ないます。" + "\n" +
			"--[[色キーワード>ColorKeywords]]" + "\n" +
			"--#16進数6桁" + "\n" +
			"--#16進数3桁" + "\n" + 
			"-文字色プラグインは、他のインライン要素の子要素になることはできません。" + "\n" + 
			"-文字色プラグインは、他のインライン要素を子要素にすることができます。";
	}

}
