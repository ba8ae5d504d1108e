/*
 * Builds a DocBook-style navigation bar from an index page. toHTML reads up to three parameters
 * (index page, "head" or "foot", home page), resolves the index page relative to the current page,
 * and reads it. createIndexMap turns the top-level list items that hold a bracket name or a
 * WikiName into an ordered map from page name to label. createLink then finds the current page in
 * that order and renders Prev and Next links around it. Nothing is output when the current page is
 * not in the index.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.AbstractPageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import org.apache.commons.collections.SequencedHashMap;
import org.apache.oro.text.perl.MalformedPerl5PatternException;
import org.apache.oro.text.perl.Perl5Util;

/**
 * DocBook風のナビゲーションバーを表示します。
 */
public class Navi extends PluginBase {

	/**
	 * Matches a line that starts with one "-" or "+" not followed by another, meaning a level-1
	 * list item: "-Foo" matches but "--Foo" does not.
	 */
	static final String LINE_PATTERN = "/^(-|\\+)(?!-|\\+).*$/";
	/**
	 * Group 1 is the optional alias before ">", group 2 is the bracket name, and group 3 is a
	 * WikiName of two or more capitalised words. For "[[Intro>Chapter1]]" the groups are "Intro",
	 * "Chapter1" and null.
	 */
	static final String LINK_PATTERN = "/(?:\\[\\[(?:([^\\]]+)>)?([^\\]]+)\\]\\])|((?:[A-Z][a-z]+){2,})/";
	/**
	 * {0} is the Prev cell, {1} is the Next cell, and {2} is the middle cell (index link for head,
	 * Home and Up links for foot).
	 */
	static final MessageFormat NAVI_FORMAT = new MessageFormat(
		  "<ul class=\"navi\">\n"
		+ " <li class=\"navi_left\">{0}</li>\n"
		+ " <li class=\"navi_right\">{1}</li>\n"
		+ " <li class=\"navi_none\">{2}</li>\n"
		+ "</ul>"
	);

	/**
	 * ナビゲーションプラグインが呼ばれると、指定された目次ページに従い
	 * ナビゲーションを表示します。
	 * @return 変換後の文字列。
	 * @throws PluginException プラグインの内部エラーが発生した。
	 */
	@Override
	public String toHTML() throws PluginException {
		String[] params = getParams();
		//DocBookスタイルに準ずるナビゲーションバーなので、デフォルトはheadとする
		boolean head = true; // head:true foot:false

		String indexPage = "";
		String frontPage = config.getFrontPageName();
		if (params.length > 0 && params[0].trim().length() > 0) {
			indexPage = params[0].trim();
		} else {
			// An empty or missing first parameter is rejected because the index page is the only
			// source of ordering.
			throw new PluginException("第1引数(目次ページ名)は必須です。");
		}
		if (params.length > 1 && params[1].trim().length() > 0) {
			if ("head".equalsIgnoreCase(params[1].trim())) {
				head = true;
			} else if ("foot".equalsIgnoreCase(params[1].trim())) {
				head = false;
			} else {
				throw new PluginException("第2引数には、\"head\"か\"foot\"を指定してください。");
			}
		}
		//デフォルトはconfigより
		if (params.length > 2 && params[2].trim().length() > 0) {
			frontPage = params[2].trim();
		}
		try {
			// The index page name is resolved relative to the current page before it is loaded.
			indexPage = AbstractPageManager.parsePath(indexPage, page);
			// This local variable hides the page field, so the current page's name is reached as
			// this.page below.
			Page page = pageManager.getPage(indexPage);
			String content = page.getContent();
			SequencedHashMap index = createIndexMap(indexPage, content);
			String result = "";
			// containsKey guarantees that createLink finds the current page, so its index there is
			// never negative.
			if (index.containsKey(this.page)) {
				result = createLink(head, indexPage, frontPage, index);
			}
			return result;
		} catch (PageReadException e) {
			throw new PluginException("目次ページの読み込みに失敗しました。", e);
		} catch (IOException e) {
			throw new PluginException("目次ページの読み込みに失敗しました。", e);
		}
	}

	/**
	 * 目次ページの内容からナビゲーションリンクのインデックスを作成します。
	 * @param indexPage 目次ページのページ名
	 * @param content 目次ページのコンテント
	 * @return インデックス(キー:ページ名 値:リンクラベル)
	 * @throws IOException 目次ページの読み込み時の例外
	 * @throws MalformedPerl5PatternException リンク用正規表現のパターンの例外
	 */
	private SequencedHashMap createIndexMap(String indexPage, String content)
		throws IOException, MalformedPerl5PatternException {
		LineNumberReader reader = new LineNumberReader(new StringReader(content));
		Perl5Util match = new Perl5Util();
		String line = null;
		SequencedHashMap result = new SequencedHashMap();
		while ((line = reader.readLine()) != null) {
			if (match.match(LINE_PATTERN, line)) {
				line = match.group(0);
				if (match.match(LINK_PATTERN, line)) {
					String alias = match.group(1);
					String bname = match.group(2);
					String wname = match.group(3);
					if (bname != null && bname.length() > 0) {
						// A bracket name is resolved relative to the index page, so its key
						// matches the full page name compared in toHTML. A WikiName is stored as
						// written, with itself as its label.
						bname = AbstractPageManager.parsePath(bname, indexPage);
						if (alias == null || alias.length() <= 0) {
							alias = bname;
						}
						result.put(bname, alias);
					} else if (wname != null && wname.length() > 0) {
						result.put(wname, wname);
					}
				}
			}
		}
		return result;
	}

	/**
	 * ナビゲーションバー用のリンクを生成します。
	 * @param indexPage インデックスに含まれるページ名
	 * @param frontPage Home用のWikiページ名
	 * @param index インデックス(キー:ページ名 値:リンクラベル)
	 * @return ナビゲーションバー用のHTML文字列
	 * @throws UnsupportedEncodingException エンコーディングの指定に不正があった場合
	 */
	private String createLink(boolean head, String indexPage, String frontPage, SequencedHashMap index) 
		throws UnsupportedEncodingException {
		// SequencedHashMap.get(int) returns the key at that position, so prev and next are page
		// names. With keys A,B,C and current page B, prev is A and next is C.
		int idx = index.indexOf(page);
		String prev = null, next = null;
		if (idx > 0) {
			prev = (String)index.get(idx - 1);
		}
		if (idx < index.size() - 1) {
			next = (String)index.get(idx + 1);
		}
		String prevLink = "", nextLink = "";
		if (prev != null) {
			// In both bar types the link text is just "Prev" or "Next". The page label is added
			// below only in the footer.
			prevLink = converter.processLinkBraketName("Prev", prev);
		} else {
			// A non-breaking space keeps an empty cell when there is no neighbour on that side.
			prevLink = "&nbsp;";
		}
		if (next != null) {
			nextLink = converter.processLinkBraketName("Next", next);
		} else {
			nextLink = "&nbsp;";
		}
		String result;
		if (head) {
			result = new StringBuffer(
				NAVI_FORMAT.format(
					new Object[] {
						prevLink, nextLink,
						converter.processLinkBraketName(indexPage, indexPage)
					}
				)
			).append("<hr class=\"full_hr\"/>")
			 .toString();
		} else {
			if (prev != null) {
				// index.get(prev) uses the name as a key, so this looks up the label, shown on a
				// second row under "Prev".
				prevLink = new StringBuffer(String.valueOf(prevLink)).append("<br />")
					.append(converter.processLinkBraketName((String)index.get(prev), prev))
					.toString();
			} else {
				// Two blank rows keep an empty side as tall as a filled side that has two rows.
				prevLink = "&nbsp;<br />&nbsp;";
			}
			if (next != null) {
				nextLink = new StringBuffer(String.valueOf(nextLink)).append("<br />")
					.append(converter.processLinkBraketName((String)index.get(next), next))
					.toString();
			} else {
				nextLink = "&nbsp;<br />&nbsp;";
			}
			// The footer puts the rule above the bar, while the header puts it below.
			result = new StringBuffer("<hr class=\"full_hr\"/>").append(
				NAVI_FORMAT.format(
					new Object[] {
						prevLink, nextLink,
						new StringBuffer(String.valueOf(converter.processLinkBraketName("Home", frontPage)))
							.append("<br />")
							.append(converter.processLinkBraketName("Up", indexPage))
							.toString()
					}
				)
			).toString();
		}
		return result;
	}

	@Override
    public String getPluginHelp() {
		return  "***{0}:DocBook風ナビゲーションバー\n"
		+ " &amp;{0}(目次ページ名[,区分[,Homeページ名]]);\n"
		+ "&#38;{0}を記述すると、その場所にDocBook風のナビゲーションバーが挿入される。\n"
		+ "Prev、Nextのページは目次ページにリストとして書かれた順番になる。\n"
		+ ":目次ページ名|ナビゲーション対象となるページのインデックスを記したページの名前(必須)\n"
		+ ":区分|表示するバーの種類\n"
		+ ":|head:ヘッダ用(デフォルト)\n"
		+ ":|foot:フッタ用\n"
		+ ":Homeページ名|Homeにリンクするページ名。デフォルトはFrontPage\n"
		+ "目次ページ中の、リスト(番号あり/なしともに)行のうち、レベルが1で、内容がWikiNameもしくはBracketNameのものをインデックスとして扱う。\n"
		+ "それ以外の行は、ナビゲーションの対象とならない。\n"
		+ "-ナビゲーションバープラグインは、ブロック要素として扱われるべきです。\n"
		+ "-ナビゲーションバープラグインは、他の要素の子要素になることはできません。\n"
		+ "-ナビゲーションバープラグインは、他の要素を子要素にすることはできません。";
	}

}
