/*
 * Converts wiki text to HTML for one page view. convert first collects the heading lines to assign
 * anchor ids and build a Body. render then walks the lines, tracking a stack of open lists and the
 * current block (p, pre or dl). convertInline handles each line's links and plugins; plugins are
 * Spring beans named "plugin_" plus the plugin name. A plugin receives this object and may call
 * convert again. The anchors counter keeps ids unique across nested calls, and depth ensures only
 * the outermost call replaces body.
 */
package cx.ath.kgslab.wiki;

import cx.ath.kgslab.wiki.plugin.Plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

/**
 * Wikiテキストを HTML に変換します。1つのページの変換ごとに作ります。
 * 見出し(*)、リスト(- +)、定義リスト(:用語|説明)、整形済みテキスト(行頭の空白)、段落、
 * ページへのリンク([[名前]]、[[別名>名前]]、WikiName)とインラインプラグインを扱います。
 */
public class ConvertHtml {

	/** プラグイン(1:名前 2:引数 3:テキスト)、ブラケットリンク(4:別名 5:ページ名)、WikiName(6) */
	static final Pattern INLINE = Pattern.compile(
		"&(\\w+)(?:\\(([^)]*)\\))?(?:\\{((?:[^{}]|\\{[^{}]*\\})*)\\})?;"
		+ "|\\[\\[(?:([^\\]>]+)>)?([^\\]]+)\\]\\]"
		+ "|(?<![A-Za-z0-9])((?:[A-Z][a-z]+){2,})(?![A-Za-z0-9])");

	/** 1行だけで書かれたプラグインはブロック要素として段落に入れません。 */
	static final Pattern BLOCK_PLUGIN = Pattern.compile("&\\w+(\\([^)]*\\))?;");

	/** 文字参照でない '&' */
	static final Pattern AMP = Pattern.compile("&(?!#[0-9]+;|#x[0-9a-fA-F]+;|\\w+;)");

	/**
	 * 変換した本文の見出しの一覧です。
	 */
	public static class Body {
		/**
		 * Each entry is {level, anchor id, escaped heading text}.
		 */
		private List headings = new ArrayList();

		/**
		 * 見出しへのリンクを、見出しのレベルで入れ子にしたリストで返します。
		 */
		public String createTOC() {
			// For heading levels 1, 2, 1: a ul and li open for the first heading, a nested ul and
			// li open for the second, the nested list and both items close before the third li,
			// and the final loop closes the rest. A jump from level 1 to 3 opens two ul elements
			// with no li between them.
			StringBuffer buf = new StringBuffer();
			int depth = 0;
			for (int i = 0; i < headings.size(); i++) {
				String[] h = (String[]) headings.get(i);
				int level = Integer.parseInt(h[0]);
				if (depth >= level) {
					for (; depth > level; depth--) {
						buf.append("</li>\n</ul>\n");
					}
					buf.append("</li>\n");
				}
				for (; depth < level; depth++) {
					buf.append("<ul class=\"contents\">\n");
				}
				buf.append("<li><a href=\"#").append(h[1]).append("\">").append(h[2]).append("</a>");
			}
			for (; depth > 0; depth--) {
				buf.append("</li>\n</ul>\n");
			}
			return buf.toString();
		}
	}

	private ApplicationContext context;
	private PageManager pageManager;
	private String page;
	private String contextPath;
	/**
	 * Set to 1 for MSIE or Trident, 3 for Netscape and 2 for anything else.
	 */
	private int userAgent;
	private SessionUtil session;
	private Body body = new Body();
	/**
	 * Shared by all convert calls on this instance, so nested conversions never reuse an anchor
	 * id.
	 */
	private int anchors = 0;
	private int depth = 0;

	public ConvertHtml(ApplicationContext context, String page,
			HttpServletRequest request, HttpServletResponse response) {
		this.context = context;
		this.pageManager = (PageManager) context.getBean("pageManager");
		this.page = page;
		this.contextPath = request.getContextPath();
		this.session = new SessionUtilImpl(response);
		// String.valueOf turns a missing header into "null", so the indexOf checks still work. The
		// checks run in order, so an agent that contains both MSIE and Netscape gets 1.
		String agent = String.valueOf(request.getHeader("User-Agent"));
		if (agent.indexOf("MSIE") >= 0 || agent.indexOf("Trident") >= 0) {
			userAgent = 1;
		} else if (agent.indexOf("Netscape") >= 0) {
			userAgent = 3;
		} else {
			userAgent = 2;
		}
	}

	public String getPage() {
		return page;
	}

	public String getContextPath() {
		return contextPath;
	}

	public int getUserAgent() {
		return userAgent;
	}

	public SessionUtil getSessionUtil() {
		return session;
	}

	/**
	 * 最後に変換したページ本文(入れ子の変換を除く)の見出しです。
	 */
	public Body getBody() {
		return body;
	}

	/**
	 * ブロック要素を含む Wiki テキストを HTML に変換します。
	 */
	public String convert(String text) {
		// The split handles both CRLF and LF line ends; null text becomes a single empty line.
		String[] lines = (text == null ? "" : text).split("\r?\n");
		Body b = new Body();
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("*")) {
				// Stars are counted up to 3 only. "****x" gives level 3 with text "*x", and render
				// emits h2 to h4.
				int level = count(lines[i], '*');
				b.headings.add(new String[] {String.valueOf(level), "head" + (anchors++),
						escape(lines[i].substring(level).trim())});
			}
		}
		// Only the outermost call replaces body, so headings from plugin-nested conversions do not
		// overwrite the page's table of contents.
		if (depth == 0) {
			body = b;
		}
		depth++;
		try {
			return render(lines, b);
		} finally {
			// Restored in finally, so an exception inside render does not leave depth raised.
			depth--;
		}
	}

	private String render(String[] lines, Body b) {
		StringBuffer out = new StringBuffer();
		List lists = new ArrayList();
		String block = null;
		int heading = 0;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// '\n' stands in for the first character of an empty line, which can never contain one
			// after the split.
			char c = line.length() > 0 ? line.charAt(0) : '\n';
			String next = null;
			if (c == '-' || c == '+') {
				block = close(out, block, null);
				int level = count(line, c);
				String tag = c == '-' ? "ul" : "ol";
				// Closes lists deeper than the new level and a same-level list of the other type.
				// For "--a" followed by "+b", lists [ul, ul] becomes [ul] because it is deeper,
				// then [] because of the type mismatch, and a new ol opens.
				while (lists.size() > level
						|| (lists.size() == level && !tag.equals(lists.get(level - 1)))) {
					out.append("</li>\n</").append(lists.remove(lists.size() - 1)).append(">\n");
				}
				// A list of the same level and type is already open, so only the previous item is
				// closed.
				if (lists.size() == level) {
					out.append("</li>\n<li>");
				}
				while (lists.size() < level) {
					out.append('<').append(tag).append(">\n<li>");
					lists.add(tag);
				}
				out.append(convertInline(line.substring(level)));
				continue;
			}
			while (lists.size() > 0) {
				out.append("</li>\n</").append(lists.remove(lists.size() - 1)).append(">\n");
			}
			if (c == '*') {
				block = close(out, block, null);
				// Headings are taken in order because this pass and the collecting pass test the
				// same lines for a leading '*'.
				String[] h = (String[]) b.headings.get(heading++);
				int level = Integer.parseInt(h[0]) + 1;
				out.append("<h").append(level).append(" id=\"").append(h[1]).append("\">")
					.append(convertInline(line.substring(level - 1).trim()))
					.append("</h").append(level).append(">\n");
			} else if (c == ':') {
				block = close(out, block, "dl");
				int idx = line.indexOf('|');
				// ":term|desc" emits both dt and dd, ":|desc" emits only dd, and ":term" emits
				// only dt.
				String term = idx < 0 ? line.substring(1) : line.substring(1, idx);
				if (term.length() > 0) {
					out.append("<dt>").append(convertInline(term)).append("</dt>\n");
				}
				if (idx >= 0) {
					out.append("<dd>").append(convertInline(line.substring(idx + 1))).append("</dd>\n");
				}
			} else if (c == ' ' || c == '\t') {
				block = close(out, block, "pre");
				// Only the first whitespace character is dropped. The rest is escaped with no
				// inline conversion.
				out.append(escape(line.substring(1))).append('\n');
			} else if (c == '\n') {
				block = close(out, block, null);
			} else if (BLOCK_PLUGIN.matcher(line).matches()) {
				block = close(out, block, null);
				out.append(convertInline(line)).append('\n');
			} else {
				// Consecutive text lines stay in the same p, separated by a newline.
				if ("p".equals(block)) {
					out.append('\n');
				}
				block = close(out, block, "p");
				out.append(convertInline(line));
			}
		}
		while (lists.size() > 0) {
			out.append("</li>\n</").append(lists.remove(lists.size() - 1)).append(">\n");
		}
		close(out, block, null);
		return out.toString();
	}

	/**
	 * 開いているブロック block が next と違えば閉じて next を開きます。
	 */
	private static String close(StringBuffer out, String block, String next) {
		// For block "p" and next "pre", this writes "</p>\n<pre>\n". When block equals next,
		// nothing is written. A newly opened p gets no trailing newline.
		if (block != null && !block.equals(next)) {
			out.append("</").append(block).append(">\n");
		}
		if (next != null && !next.equals(block)) {
			out.append('<').append(next).append('>');
			if (!"p".equals(next)) {
				out.append('\n');
			}
		}
		return next;
	}

	private static int count(String line, char c) {
		int n = 0;
		while (n < line.length() && n < 3 && line.charAt(n) == c) {
			n++;
		}
		return n;
	}

	/**
	 * 1行の Wiki テキストのインライン要素(リンク、プラグイン)を変換し、残りをエスケープします。
	 */
	public String convertInline(String text) {
		StringBuffer out = new StringBuffer();
		Matcher m = INLINE.matcher(text);
		int last = 0;
		while (m.find()) {
			// Text between matches is escaped; matched parts are turned into markup.
			out.append(escape(text.substring(last, m.start())));
			if (m.group(1) != null) {
				out.append(plugin(m.group(1), m.group(2), m.group(3), m.group()));
			} else if (m.group(5) != null) {
				String alias = m.group(4);
				// Without an alias, the page name is also the link text.
				out.append(processLinkBraketName(alias != null ? alias : m.group(5), m.group(5)));
			} else {
				out.append(processLinkBraketName(m.group(6), m.group(6)));
			}
			last = m.end();
		}
		return out.append(escape(text.substring(last))).toString();
	}

	private String plugin(String name, String params, String text, String source) {
		// br is built in and needs no bean, but only without arguments or a body.
		if ("br".equals(name) && params == null && text == null) {
			return "<br />";
		}
		String bean = "plugin_" + name;
		if (!context.containsBean(bean)) {
			// An unknown plugin is shown as its escaped source text.
			return escape(source);
		}
		try {
			Plugin plugin = (Plugin) context.getBean(bean);
			// The body text is escaped before the plugin sees it; an absent body is passed as "".
			plugin.init(this, name, params, text == null ? "" : escape(text));
			return plugin.toHTML();
		} catch (Exception e) {
			// A failing plugin is rendered as an inline error span instead of aborting the
			// conversion.
			String message = e.getMessage() != null ? e.getMessage() : e.toString();
			return new StringBuffer("<span class=\"error\">&amp;").append(name).append(": ")
				.append(escape(message)).append("</span>").toString();
		}
	}

	/**
	 * ページへのリンクを返します。ページ名は現在のページから解決し、
	 * ページが無ければ編集画面へのリンクにします。
	 */
	public String processLinkBraketName(String alias, String pageName) {
		// Relative names resolve against the page being converted.
		String name = AbstractPageManager.parsePath(pageName, page);
		try {
			boolean exists = pageManager.existsPage(name);
			// Existing pages link to view and missing ones link to edit. The URL goes through the
			// response's encodeURL and is then escaped for use in the attribute.
			String url = escape(session.encodeURL(new StringBuffer(contextPath)
				.append(exists ? "/view.do?page=" : "/edit.do?page=")
				.append(pageManager.encode(name)).toString()));
			if (exists) {
				return new StringBuffer("<a href=\"").append(url).append("\">")
					.append(escape(alias)).append("</a>").toString();
			}
			return new StringBuffer(escape(alias)).append("<a href=\"").append(url)
				.append("\">?</a>").toString();
		} catch (Exception e) {
			// On any failure the link text is shown as plain escaped text.
			return escape(alias);
		}
	}

	/**
	 * '&lt;'、'&gt;'、引用符と、文字参照でない '&amp;' をエスケープします。
	 */
	public static String escape(String text) {
		if (text == null) {
			return "";
		}
		// The '&' replacement runs first so existing references survive; "a&b &lt;" becomes
		// "a&amp;b &lt;".
		text = AMP.matcher(text).replaceAll("&amp;");
		return text.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
