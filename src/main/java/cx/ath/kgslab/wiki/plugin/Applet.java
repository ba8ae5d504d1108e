/*
 * Turns a wiki plugin call into markup that embeds a Java applet. toHTML reads the parameters in a
 * fixed order: jar name and class name, then an optional attach flag, width, height and name:value
 * pairs. It rejects malformed values with PluginException and checks that the jar exists on disk
 * under the servlet context. It then fills one of three templates, chosen by userAgent, through
 * MessageFormat, with escapeAttribute quoting the archive, the class name and each parameter pair.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.plugin.exception.JarNotFoundException;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.springframework.web.context.WebApplicationContext;

public class Applet extends PluginBase {
	/**
	 * Template arguments are {0} fallback text, {1} width, {2} height, {3} archive, {4} class
	 * name, {5} codebase URL and {6} the collected param elements, and the other two templates use
	 * the same numbering.
	 */
	static final String MSIE_FORMAT = 
		"<object classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93'" + " " +
		"codebase='http://java.sun.com/products/plugin/autodl/jinstall-1_4_0-win.cab#Version=1,4,0_mn'" + " " +
		"alt=\"{0}\" width=\"{1}\" height=\"{2}\">" + "\n" +
		"<param name=\"java_type\" value=\"application/x-java-applet\">" + "\n" +
		"<param name=\"java_archive\" value=\"{3}\">" + "\n" +
		"<param name=\"java_code\" value=\"{4}\">" + "\n" +
		"<param name=\"java_codebase\" value=\"{5}\">" + "\n" +
		"{6}" + // param element
		"{0}</object>" + "\n";
	static final String OPERA_MOZILLA_FORMAT = 
		"<object codetype=\"application/x-java-applet\" width=\"{1}\" height=\"{2}\" archive=\"{3}\" classid=\"java:{4}\" codebase=\"{5}\">" + "\n" +
		"{6}" + // param element
		"{0}<br/>動作させるには、Java pluginをインストールしてください。<a href='http://www.java.com/'>Get Java!</a>" +
		"</object>" + "\n";
	static final String NETSCAPE_FORMAT = 
		"<embed type=\"application/x-java-applet;jpi-version=1.4\" width=\"{1}\" height=\"{2}\" archive=\"{3}\" code=\"{4}\" " +
		"codebase=\"{5}\"pluginspage=\"http://www.java.com/\">" + "\n" +
		"{6}" +   // param element
		"<noembed>{0}<br/>動作させるには、Java pluginをインストールしてください。</noembed>" + 
		"</embed>" + "\n";

	public String toHTML() throws PluginException {
		List params = Arrays.asList(getParams());
		String width = "300";
		String height = "200";
		String archive, code;
		// The jar name and class name are required, so fewer than two parameters fail here, before
		// the iterator reads them.
		if (params.size() < 2) {
			throw new PluginException("パラメータの数が足りません。jarファイル名とクラス名は必須です。"); //$NON-NLS-1$
		}
		// for jar file name and class name
		Iterator iter = params.iterator();
		archive = (String)iter.next();
		code = (String)iter.next();
		String codebase = "/";
		String codebaseURL = codebase;

		// A slash or backslash could let the jar name point outside the codebase directory when it
		// is joined into the File below.
		if (archive.indexOf('/') >= 0 || archive.indexOf('\\') >= 0){
			throw new PluginException("jarファイル名が不正です。'/'や'\\'を含むことは出来ません。"); //$NON-NLS-1$
		}
		
		if (archive.endsWith(".jar") || archive.endsWith(".JAR")) {   // For Java Applet.
			StringBuffer paramElements = new StringBuffer();
			StringBuffer attributes = new StringBuffer();
			String param;
			// Later arguments are positional: the attach flag comes before width and width before
			// height, so giving a height needs both earlier slots filled.
			if (iter.hasNext()) {
				String upload = (String)iter.next(); // Attached file flag.
				// Only "true", in any letter case, moves the codebase to the page's upload folder;
				// any other flag keeps the root "/".
				if ("true".equalsIgnoreCase(upload)) { //$NON-NLS-1$
					try {
						PageManager pageManager = (PageManager)context.getBean("pageManager");
						// codebase stays a server path for getRealPath below, while codebaseURL is
						// the form sent to the browser.
						codebase += "upload/" + pageManager.encodePath(page); //$NON-NLS-1$
						// The folder's name is the encoded page name, so its URL encodes it once more.
						codebaseURL = pageManager.encodePath(codebase);
					} catch (UnsupportedEncodingException e) {
						throw new PluginException(e.getMessage(), e);
					}
				}
				if (iter.hasNext()) {
					String temp = (String)iter.next();
					checkInt(temp, "パラメータが不正です。アプレットの幅には正の整数を与えてください。");
					width = temp;
				}
				if (iter.hasNext()) {
					String temp = (String)iter.next();
					checkInt(temp, "パラメータが不正です。アプレットの高さには正の整数を与えてください。");
					height = temp;
				}
				while (iter.hasNext()) {
					param = (String)iter.next();
					// Splits at the first colon, so "msg:a:b" gives name msg and value a:b; idx -1
					// (no colon) and 0 (empty name) are both rejected.
					int idx = param.indexOf(':');
					if (idx <= 0) {
						throw new PluginException("アプレットパラメータの書式が間違っています。[パラメータ名]:[値]の書式で記述してください。");
					}
					String name, value;
					name = param.substring(0, idx);
					value = param.substring(idx + 1);
					createParamElement(paramElements, attributes, name, value);
				}
			}

			File jar = new File(((WebApplicationContext)context).getServletContext().getRealPath(codebase), archive);
			if (!jar.exists()){
				throw new JarNotFoundException("Jarファイルが見つかりません。Jarファイル名が間違っているか、Jarファイルの場所が間違っている可能性があります。"); //$NON-NLS-1$
			}
			
			String formatString = OPERA_MOZILLA_FORMAT;
			// Not Mozilla/FireFox/Opera
			if (userAgent == 1) {
				formatString = MSIE_FORMAT;
			} else if (userAgent == 3) {
				formatString = NETSCAPE_FORMAT;
			}
			
			MessageFormat format = new MessageFormat(formatString);
			// For the arguments a.jar, Main, true, 400, 300, k:v this yields width 400, height
			// 300, one param element for k, and contextPath plus the upload folder URL as the
			// codebase.
			return format.format(new Object[]{text, width, height, escapeAttribute(archive), escapeAttribute(code), contextPath + codebaseURL, 
					paramElements.toString(), attributes.toString()});
		} else {
			throw new PluginException("jarファイル名が不正です。拡張子は'jar'である必要があります。"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Each pair is written both as a param child element and as a name="value" attribute string,
	 * using the escaped name and value in both.
	 */
	private void createParamElement(StringBuffer paramElements, StringBuffer attributes, String name, String value){
		String escapedName = escapeAttribute(name);
		String escapedValue = escapeAttribute(value);
		paramElements.append("<param name='").append(escapedName).append("' value='").append(escapedValue).append("' />").append("\n");
		attributes.append(escapedName).append("=\"").append(escapedValue).append("\" ");
	}

	/**
	 * Replaces the five markup-special characters with entities, so a<b"c becomes a&lt;b&quot;c
	 * and can sit inside either single- or double-quoted attributes.
	 */
	private static String escapeAttribute(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public String getPluginHelp() {
		return
			"***{0}:アプレット貼り付け" + "\n" +
			" &amp;{0}(jarファイル名, アプレットクラス名[, attachフラグ, [width, [height[, params[...]]]]]);" + "\n" +
			"&#38;{0}を記述すると、その場所にJavaアプレットが挿入される。" + "\n" +
			":jarファイル名|アプレットを格納しているJarファイルの名前(必須)" + "\n" +
			":アプレットクラス名|アプレットのクラス名(必須)" + "\n" +
			":attachフラグ|Jarファイルがページに添付されたものかどうかを示すフラグ。" + "\n" +
			":|true:ページ添付されている。" + "\n" +
			":|false:システムに含まれている。" + "\n" +
			":width|アプレットの表示領域の幅。" + "\n" +
			":height|アプレットの表示領域の高さ。" + "\n" +
			":params|アプレット固有のパラメータ。" + "\n" +
			":|「<パラメータ名>:<パラメータ値>」の形式で記述する。" + "\n" +
			"-アプレットプラグインは、ブロック要素として扱われるべきです。" + "\n" +
			"-アプレットプラグインは、他の要素の子要素になることはできません。" + "\n" +
			"-アプレットプラグインは、他の要素を子要素にすることはできません。";
	}
}
