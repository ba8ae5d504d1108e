/*
 * Holds the state every plugin shares. setApplicationContext pulls the config and pageManager
 * beans from Spring, and init copies the per-call page, context path, user agent and session
 * helper from the converter before toHTML runs. Subclasses read their arguments through getParams,
 * which splits the raw text on commas. convert and encodeURL rely on init having stored the
 * converter and the session first. action does nothing unless a subclass overrides it.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.ConvertHtml;
import cx.ath.kgslab.wiki.JaJaWikiConfig;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.SessionUtil;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;
import cx.ath.kgslab.wiki.struts.form.PluginForm;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * プラグインの基底クラスです。config と pageManager は Spring のコンテキストから、
 * ページ、引数、テキストなどの呼び出しごとの値は {@link #init} でコンバーターから受け取ります。
 */
public abstract class PluginBase implements Plugin, ApplicationContextAware {

	protected String params = null;

	protected String text = "";

	protected String page = null;

	protected ApplicationContext context = null;

	protected JaJaWikiConfig config = null;

	protected PageManager pageManager = null;

	protected ConvertHtml converter = null;

	protected String contextPath = "";

	/** 1:Internet Explorer、3:Netscape、それ以外:Mozilla/Opera */
	protected int userAgent = 0;

	protected String pluginName = null;

	private SessionUtil session = null;

	public void setApplicationContext(ApplicationContext context) {
		this.context = context;
		config = (JaJaWikiConfig) context.getBean("config");
		pageManager = (PageManager) context.getBean("pageManager");
	}

	public void init(ConvertHtml converter, String name, String params, String text) {
		this.converter = converter;
		this.pluginName = name;
		this.page = converter.getPage();
		this.contextPath = converter.getContextPath();
		this.userAgent = converter.getUserAgent();
		this.session = converter.getSessionUtil();
		this.text = text;
		// Goes through setParams, so a subclass that overrides it sees the arguments while init
		// runs.
		setParams(params);
	}

	public void setParams(String params) {
		this.params = params;
	}

	/**
	 * 引数を ',' で区切り、前後の空白を除いて返します。引数が無ければ空の配列です。
	 */
	public String[] getParams() {
		// Null or all-blank params both give zero arguments.
		if (params == null || params.trim().length() <= 0) {
			return new String[0];
		}
		// The limit -1 keeps trailing empty fields, so positions stay fixed: "a, ," gives ["a",
		// "", ""] after trimming.
		String[] result = params.split(",", -1);
		for (int i = 0; i < result.length; i++) {
			result[i] = result[i].trim();
		}
		return result;
	}

	/**
	 * value が正の整数でなければ message の PluginException をスローします。
	 */
	public void checkInt(String value, String message) throws PluginException {
		try {
			// Zero, negatives and non-numbers such as "1.5" all fall through to the throw; "3"
			// returns.
			if (Integer.parseInt(value) > 0) {
				return;
			}
		} catch (NumberFormatException e) {
		}
		throw new PluginException(message);
	}

	/**
	 * インライン要素の Wiki テキストを HTML に変換します。
	 */
	public String convert(String text) {
		// Needs init to have run first, because converter is set there.
		return converter.convertInline(text);
	}

	public String encodeURL(String url) {
		// Uses the session helper taken from the converter in init.
		return session.encodeURL(url);
	}

	public void action(PluginForm form) throws PluginException {
	}

	public abstract String toHTML() throws PluginException;

	public abstract String getPluginHelp();
}
