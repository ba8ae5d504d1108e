/*
 * Renders wiki text through ConvertHtml, and posts to plugin.do and edit.do, to check the color,
 * size, style, contents, navi, comment, applet and whiteboard plugins and the plugin help shown in
 * the edit form. Pages are stored through the pageManager bean. html() builds a fresh converter
 * for each call with a chosen User-Agent, because applet output differs by browser. Plugin errors
 * appear inline as error spans in the HTML rather than as exceptions.
 */
package cx.ath.kgslab.wiki.plugin;

import static org.junit.Assert.*;

import cx.ath.kgslab.StrutsServletTestCase;
import cx.ath.kgslab.wiki.ConvertHtml;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.PageForm;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class PluginsTest extends StrutsServletTestCase {
	private PageManager pm;

	@Before
	public void setUp() {
		pm = (PageManager) context.getBean("pageManager");
	}

	/**
	 * Splits at the last slash, so "日記/コメント" gives path 日記 and title コメント, and a name without a
	 * slash gets an empty path.
	 */
	private void put(String name, String content) throws Exception {
		int idx = name.lastIndexOf('/');
		Page page = new Page();
		page.setPath(idx < 0 ? "" : name.substring(0, idx));
		page.setTitle(name.substring(idx + 1));
		page.setContent(content);
		pm.putPage(page);
	}

	/**
	 * The request carries only the User-Agent header.
	 */
	private String html(String page, String text, String agent) {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.addHeader("User-Agent", agent);
		return new ConvertHtml(context, page, req, new MockHttpServletResponse()).convert(text);
	}

	private String html(String page, String text) {
		// A non-MSIE agent, which gets the plain object markup.
		return html(page, text, "Mozilla/5.0 Firefox/120.0");
	}

	@Test
	public void colorSizeAndStyle() {
		// Named and hex colors are accepted, and the inner text is escaped; a color containing a
		// space is rejected with an error span.
		assertEquals("<p><span style=\"color:crimson;\">赤</span><span style=\"color:#f00;\">&lt;b&gt;</span>"
				+ "<span class=\"error\">&amp;color: パラメータが不正です。(x y)</span></p>\n",
				html("P", "&color(crimson){赤};&color(#f00){<b>};&color(x y){c};"));
		// Size must be a positive whole number of pixels; inline links inside it still convert.
		assertEquals("<p><span style=\"font-size:30px;\">AbCdEf<a href=\"/edit.do?page=CdEf\">?</a></span>"
				+ "<span class=\"error\">&amp;size: パラメータが不正です。フォントのサイズ(単位はピクセル)を正の整数値で指定してください。</span>"
				+ "<span style=\"font-weight:bold\">太</span></p>\n",
				html("P", "&size(30){Ab[[CdEf]]};&size(x){t};&style(font-weight:bold){太};"));
	}

	@Test
	public void contentsListsTheHeadings() {
		assertTrue(html("P", "&contents;\n*一\n**二").startsWith("<ul class=\"contents\">\n<li><a href=\"#head0\">一</a>"
				+ "<ul class=\"contents\">\n<li><a href=\"#head1\">二</a>"));
	}

	@Test
	public void naviLinksInIndexOrder() throws Exception {
		// navi follows IndexPage's list items at any depth, including an aliased bracket link.
		put("IndexPage", "-[[PageOne]]\n--PageFour\n-PageTwo\n-[[三>PageThree]]");
		put("PageOne", "");
		put("PageTwo", "");
		put("PageThree", "");
		// PageFour, which is never stored, is skipped, so from PageTwo Prev is PageOne and Next is
		// PageThree.
		String head = html("PageTwo", "&navi(IndexPage);");
		assertTrue(head, head.matches("(?s).*left\"><a href=\"/view.do\\?page=PageOne\">Prev</a>.*"
				+ "right\"><a href=\"/view.do\\?page=PageThree\">Next</a>.*page=IndexPage\">IndexPage</a>.*"));
		// The foot form shows Next by its alias 三, plus Home and Up links; Home gets an edit link
		// because FrontPage does not exist.
		String foot = html("PageTwo", "&navi(IndexPage,foot);");
		assertTrue(foot, foot.matches("(?s).*page=PageThree\">三</a>.*Home<a href=\"/edit.do\\?page=FrontPage\">.*page=IndexPage\">Up</a>.*"));
		// On a page that is not in the navigation order, navi renders nothing but the line break.
		assertEquals("\n", html("PageFour", "&navi(IndexPage);"));
		// Without the index page argument, navi shows an error message.
		assertTrue(html("PageTwo", "&navi;").contains("第1引数(目次ページ名)は必須です。"));
	}

	@Test
	public void commentsArePostedThroughPluginDo() throws Exception {
		put("日記", "&comment;");
		// The two options values are the name and the comment text, in that order.
		run("POST", "/plugin.do", "page", "日記", "plugin", "comment", "options", "太郎", "options", "やあ");
		assertEquals("/view.do", response.getForwardedUrl());
		// The comment goes to a child page コメント, whose log starts with *コメントログ followed by an
		// entry of the form "text : [[name]]".
		assertTrue(pm.getPage("日記").containChild("コメント"));
		assertTrue(pm.getPage("日記/コメント").getContent().startsWith("*コメントログ\n-やあ : [[太郎]] "));
		assertTrue(html("日記", "&comment;").startsWith("<ul>\n<li>やあ : 太郎"));
		for (int i = 1; i <= 4; i++) {
			// Posts four comments tagged with id log; &comment(3,log) then shows only the last
			// three, and its form carries the id.
			run("POST", "/plugin.do", "page", "日記", "plugin", "comment", "id", "log", "options", "花子", "options", "記" + i);
		}
		String log = html("日記", "&comment(3,log);");
		assertTrue(log, !log.contains("記1") && log.contains("記2") && log.contains("記4")
				&& log.contains("name=\"id\" value=\"log\""));
		run("POST", "/plugin.do", "page", "日記", "plugin", "color");
		// A plugin that is not an action plugin ends on the error page with this exception
		// message.
		assertEquals("/form/wiki/error.jsp", response.getForwardedUrl());
		assertEquals("プラグイン <color> は、アクションプラグインではありません。",
				((Exception) request.getAttribute("org.apache.struts.action.EXCEPTION")).getMessage());
	}

	@Test
	public void appletNeedsItsJar() throws Exception {
		// applet looks for the jar in the upload directory under the page's path.
		File dir = new File(pm.getConfig().getUploadPath(), "AppletPage");
		dir.mkdirs();
		new File(dir, "x.jar").createNewFile();
		String path = "/upload/AppletPage";
		assertEquals("<object codetype=\"application/x-java-applet\" width=\"400\" height=\"300\" archive=\"x.jar\" "
				+ "classid=\"java:Main\" codebase=\"" + path + "\">\n<param name='p' value='v' />\n",
				html("AppletPage", "&applet(x.jar,Main,true,400,300,p:v);").split("<br/>")[0]);
		// For an MSIE 6 agent, the codebase is passed as a java_codebase param.
		assertTrue(html("AppletPage", "&applet(x.jar,Main,true);", "Mozilla/4.0 (compatible; MSIE 6.0)")
				.contains("<param name=\"java_codebase\" value=\"" + path + "\">"));
		// A jar that is not there produces an error message.
		assertTrue(html("AppletPage", "&applet(y.jar,Main,true);").contains("Jarファイルが見つかりません。"));
		File encoded = new File(pm.getConfig().getUploadPath(), pm.encodePath("頁"));
		encoded.mkdirs();
		new File(encoded, "x.jar").createNewFile();
		// The directory name is already encoded, and the codebase URL encodes it again, so each %
		// becomes %25.
		assertTrue(html("頁", "&applet(x.jar,Main,true);").contains("codebase=\"/upload/%25E9%25A0%2581\""));
	}

	@Test
	public void whiteboardPassesItsArguments() throws Exception {
		// whiteboard needs SVGEditor.jar at the context root, which here is the temporary root.
		assertTrue(html("P", "&whiteboard;").contains("SVGEditor.jarがコンテキストのルートに存在しません。"));
		new File(root, "SVGEditor.jar").createNewFile();
		// The arguments set the name and compress params and the object's width and height; the
		// page param is the page being rendered.
		String html = html("P", "&whiteboard(fig,true,800,600);");
		assertTrue(html, html.startsWith("<object codetype=\"application/x-java-applet\" width=\"800\" height=\"600\" "
				+ "archive=\"SVGEditor.jar\" classid=\"java:cx.ath.kgslab.svgeditor.MainApplet\" codebase=\"/\">\n"
				+ "<param name='page' value='P' />\n<param name='name' value='fig' />\n<param name='compress' value='true' />"));
	}

	@Test
	public void theEditFormShowsTheHelp() throws Exception {
		// The help page's own text comes first, followed by each plugin's help under a heading of
		// the form "name:".
		put("Help", "ヘルプの本文");
		run("GET", "/edit.do", "page", "P", "help", "true");
		String body = ((PageForm) request.getAttribute("pageForm")).getBody();
		assertTrue(body, body.startsWith("<p>ヘルプの本文</p>\n<h4 id=\"head0\">color:文字色</h4>\n<pre>\n&amp;color(色){インライン要素};\n"));
		String[] names = {"size", "style", "contents", "navi", "comment", "applet", "whiteboard"};
		for (int i = 0; i < names.length; i++) {
			assertTrue(names[i], body.contains(">" + names[i] + ":"));
		}
	}
}
