/*
 * Embeds a comment form in a wiki page and appends each submitted comment to a child log page.
 * setParams reads an optional display count and log page title. toHTML reads that log page, shows
 * only its latest lines through the converter, and appends a form whose hidden fields and two
 * "options" text inputs are posted back to action. action turns those fields into a name and a
 * message and calls addComment, which registers the log page as a child of the host page, creates
 * it with a heading line on first use, and appends one formatted line per comment.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.AbstractPageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;
import cx.ath.kgslab.wiki.struts.form.PluginForm;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;

/**
 * 指定したページにコメント入力フォームを挿入するプラグインです。
 */
public class Comment extends PluginBase implements ActionPlugin {

	/**コメント記録用ページの名前の初期値*/
	public static final String COMMENT_TITLE = "コメント";
	/**表示の最大の初期値*/
	private static final int MAX = 10;
	/**メッセージフォーマット（ページ名指定有り）*/
	private static final MessageFormat FORM_FORMAT = new MessageFormat(
		"<form method=\"post\" action=\"{3}\"><div>\n" +
		" <input type=\"hidden\" name=\"page\" value=\"{0}\" />\n" +
		" <input type=\"hidden\" name=\"plugin\" value=\"{5}\" />\n" +
		" <input type=\"hidden\" name=\"id\" value=\"{1}\" />\n" +
		" お名前\n" +
		" <input type=\"text\" name=\"options\" size=\"15\" /> : \n" +
		" <input type=\"text\" name=\"options\" size=\"45\"/>\n" +
		" <input type=\"submit\" value=\"書き込み\" /><br />\n" +
		" <a href=\"{4}\" class=\"small\">最新の{2}件のみ表示しています...</a>\n" +
		"</div></form>"
	);

	/**メッセージフォーマット（ページ名指定なし）*/
	private static final MessageFormat FORM_FORMAT2 = new MessageFormat(
		"<form method=\"post\" action=\"{2}\"><div>\n" +
		" <input type=\"hidden\" name=\"page\" value=\"{0}\" />\n" +
		" <input type=\"hidden\" name=\"plugin\" value=\"{4}\" />\n" +
		" お名前\n" +
		" <input type=\"text\" name=\"options\" size=\"15\" /> : \n" +
		" <input type=\"text\" name=\"options\" size=\"45\"/>\n" +
		" <input type=\"submit\" value=\"書き込み\" /><br />\n" +
		" <a href=\"{3}\" class=\"small\">最新の{1}件のみ表示しています...</a>\n" +
		"</div></form>"
	);

	/**コメント書式*/
	private static final MessageFormat FORMAT =
		new MessageFormat("-{0} : [[{1}]] {2,date,yyyy-MM-dd HH:mm:ss}");

	/**最大表示数*/
	private int max = MAX;

	/**ページID*/
	private String id = "";

	/**
	 * パラメタの設定を行います。
	 * 第1引数の数値で、表示する件数を変更します。
	 * ","を区切り文字として第2引数を指定すると、その文字列を
	 * コメントを保存するページ名とします。第1引数が数値でない
	 * 場合、例外を送出します。
	 * @param param パラメタ文字列
	 */
	@Override
    public void setParams(String param) {
		// A null parameter resets both fields, so a value left over from an earlier setParams call
		// cannot carry into this use.
		if (param != null) {
			int idx = param.indexOf(",");
			if (idx < 0) {
				// A text that is not a number makes Integer.parseInt throw NumberFormatException.
				// For example "5" gives max 5 and the default log page.
				max = Integer.parseInt(param);
				id = null;
			} else {
				// For "5,Talk", max is 5 and id is "Talk". Only the first comma splits, so "5,a,b"
				// gives id "a,b".
				max = Integer.parseInt(param.substring(0, idx));
				id = param.substring(idx + 1);
			}
		} else {
			id = null;
			max = MAX;
		}
	}

	/**
	 * Wikiテキストからコメントプラグインが呼ばれると、指定されたページから
	 * コメントページのリンクと最新のコメントを埋め込みます。
	 * コメントは、指定方法によって復数のコメントページに記録されます。
	 *
	 * @return 変換後の文字列。
	 * @throws PluginException プラグインの内部エラーが発生した。
	 */
	@Override
    public String toHTML() throws PluginException {
		try {
			String path = page;
			// This rule must match action: a blank id falls back to COMMENT_TITLE there too, so
			// the page shown here is the page comments are written to.
			String title = (id != null && id.trim().length() > 0) ? id : COMMENT_TITLE;
			String result = "";
			if (pageManager.existsPage(path, title)) {
				Page info = pageManager.getPage(
					AbstractPageManager.concatPath(path, title));

				// lines is a ring buffer of size max that keeps only the last max lines read.
				LineNumberReader reader = new LineNumberReader(new StringReader(info.getContent()));
				String[] lines = new String[max];

				int idx = 0;
				String line = "";

				// The first line is skipped because addComment starts every new log page with the
				// "*コメントログ" heading line.
				reader.readLine();
				while ((line = reader.readLine()) != null) {
					lines[idx] = line;
					idx++;
					if (idx >= max) {
						idx = 0;
					}
				}
				// A null slot at idx means the buffer never wrapped, so reading starts at 0.
				// Otherwise idx already points at the oldest kept line. Example with max 3 and
				// lines a,b,c,d: the buffer is [d,b,c], idx is 1, and the output is b,c,d.
				if (idx < max && lines[idx] == null) {
					idx = 0;
				}
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < max && lines[idx] != null; i++) {
					buf.append(lines[idx]).append("\n");
					idx++;
					if (idx >= max) {
						idx = 0;
					}
				}
				if (converter != null) {
					result = converter.convert(buf.toString());
				} else {
					result = buf.toString();
				}
			}
			String actionUrl = new StringBuffer(String.valueOf(contextPath)).append("/plugin.do").toString();
			String linkUrl = new StringBuffer(String.valueOf(contextPath)).append("/view.do?page=").toString();
			// The form with a hidden id field is used only when a title was given. Without one,
			// action receives no id and falls back to COMMENT_TITLE.
			if (id != null && id.trim().length() > 0) {
				result = new StringBuffer(result).append(
					FORM_FORMAT.format(new Object[] {
						escapeAttribute(page), escapeAttribute(id), new Integer(max), actionUrl,
						encodeURL(new StringBuffer(linkUrl)
							.append(
								URLEncoder.encode(AbstractPageManager.concatPath(path, id),
								config.getUrlEncode()))
								.toString()),
						pluginName
					})
				).toString();
			} else {
				result = new StringBuffer(result).append(
					FORM_FORMAT2.format(new Object[] {
						escapeAttribute(page), new Integer(max), actionUrl,
						encodeURL(new StringBuffer(linkUrl)
							.append(
								URLEncoder.encode(AbstractPageManager.concatPath(path, COMMENT_TITLE),
								config.getUrlEncode()))
								.toString()),
						pluginName
					})
				).toString();
			}
			return result;
		} catch (PageReadException e) {
			throw new PluginException(e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			throw new PluginException(e.getMessage(), e);
		} catch (IOException e) {
			throw new PluginException(e.getMessage(), e);
		}
	}

	/**
	 * HTMLの属性値として出力するために文字列をエスケープします。
	 * @param value 対象文字列
	 * @return エスケープ後の文字列
	 */
	private static String escapeAttribute(String value) {
		// A null input returns null, and MessageFormat prints a null argument as the text "null".
		if (value == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Escapes the five characters that could end or alter a quoted HTML attribute value,
			// so page names and ids stay inside value="...".
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * 書き込みボタンが押されたときの処理を行います。
	 * @param form プラグインのForm。
	 * @throws PluginException 書き込みに失敗した。
	 */
	@Override
    public void action(PluginForm form) throws PluginException {
		String page = form.getPage();
		String id = form.getId();
		Object[] options = form.getOptions();
		// Both text inputs in the form are named "options", so the array follows form order: index
		// 0 is the short name field and index 1 is the long message field.
		String name = (String)options[0];
		String message = (String)options[1];
		if (id == null || id.trim().length() <= 0) {
			id = COMMENT_TITLE;
		}
		try {
			this.addComment(page, id, name, message);
		} catch (Exception e) {
			throw new PluginException(e);
		}
	}

	/**
	 * コメントをコメントページに書き込みます。
	 * @param name コメントを書いたユーザ名
	 * @param message 書き込むメッセージ
	 * @throws Exception 書き込みに失敗した。
	 */
	protected void addComment(String page, String id, String name, String message) throws Exception {
		Page info = pageManager.getPage(page);
		// The child title is added to the host page and saved before the log page is loaded or
		// created, so the host page lists it.
		if (! info.containChild(id)) {
			info.addChild(id);
			pageManager.putPage(info, false);
		}
		info = pageManager.getPage(AbstractPageManager.concatPath(page, id));
		StringBuffer buf = null;
		// A missing log page is built here with the host page as its path and a heading line that
		// toHTML later skips.
		if (info == null) {
			info = new Page();
			info.setPath(page);
			info.setTitle(id);
			buf = new StringBuffer("*コメントログ\n");
		} else {
			buf = new StringBuffer(info.getContent());
		}
		// Produces lines like "-message : [[name]] yyyy-MM-dd HH:mm:ss", so the name is written as
		// a bracket link.
		// The shared format's date subformat is not thread-safe, so each comment formats with a copy.
		buf.append(((MessageFormat) FORMAT.clone()).format(new Object[] { message, name, new Date() }))
			.append("\n");
		info.setContent(buf.toString());
		info.setConvertedPage("");
		pageManager.putPage(info);
	}

	@Override
    public String getPluginHelp() {
		// {0} is left as a placeholder, presumably filled with the plugin's name when the help is
		// shown.
		return "***{0}:コメント入力\n"
		+ " &amp;{0};\n"
		+ "&#38;{0}を記述すると、コメントを挿入するためのフォームが埋め込まれます。\n"
		+ "最新10件の書込みのみを表示し、すべてのコメントは別ページに記録されます。\n"
		+ "コメントのページは、フォームを貼り付けたページの配下に作られます。\n"
		+ "\n"
		+ " &amp;{0}(最大表示数);\n"
		+ "表示する書き込みの数を10件以外にしたい場合は、\n"
		+ "引数として最大表示数を与える。\n"
		+ "\n"
		+ " &amp;{0}(最大表示数, ページ名);\n"
		+ "一つのページに複数のコメント入力フォームを入力する場合には、\n"
		+ "引数にコメントを保存するページ名を追加することで、\n"
		+ "正しく別々のページにコメントが記録されます。\n"
		+ "-コメント入力プラグインは、ブロック要素として扱われるべきです。\n"
		+ "-コメント入力プラグインは、他の要素の子要素になることはできません。\n"
		+ "-コメント入力プラグインは、他の要素を子要素にすることはできません。";
	}

}
