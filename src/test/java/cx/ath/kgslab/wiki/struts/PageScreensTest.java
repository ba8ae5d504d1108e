/*
 * Drives the view, edit, create and save screens through Struts requests and checks forwards,
 * redirects, the pageForm bean and the stored pages. Before each test, setUp stores FrontPage with
 * a subtitle, a heading line and a link to the missing page Other. Each test then reads the
 * outcome of its latest request, with form() and message() looking only at that request.
 */
package cx.ath.kgslab.wiki.struts;

import static org.junit.Assert.*;

import cx.ath.kgslab.StrutsServletTestCase;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.PageForm;

import org.junit.Before;
import org.junit.Test;

public class PageScreensTest extends StrutsServletTestCase {
	private PageManager pm;

	@Before
	public void setUp() throws Exception {
		pm = (PageManager) context.getBean("pageManager");
		Page page = new Page();
		page.setTitle("FrontPage");
		page.setSubtitle("トップ");
		page.setContent("*見出し\n[[Other]]");
		pm.putPage(page);
	}

	private PageForm form() {
		// This returns the form bean left by the most recent run, so it must be read before the
		// next request replaces it.
		return (PageForm) request.getAttribute("pageForm");
	}

	@Test
	public void viewsThePageOrOpensItsEditForm() throws Exception {
		// With no page parameter, view.do shows FrontPage.
		run("GET", "/view.do");
		assertEquals("/form/wiki/view.jsp", response.getForwardedUrl());
		assertEquals("FrontPage", form().getPage());
		assertEquals("トップ", form().getSubtitle());
		// The heading line renders as an h2 with id head0. The link to the missing page Other
		// renders as its name followed by a "?" link to its edit screen.
		assertTrue(form().getBody().startsWith("<h2 id=\"head0\">見出し</h2>\n<p>Other<a href=\"/edit.do?page=Other\">?</a>"));
		// Viewing a page that does not exist forwards to the edit action instead.
		run("GET", "/view.do", "page", "新しいページ");
		assertEquals("/edit.do", response.getForwardedUrl());
		run("GET", "/edit.do", "page", "FrontPage");
		assertEquals("/form/wiki/edit.jsp", response.getForwardedUrl());
		assertEquals("*見出し\n[[Other]]", form().getContents());
		// The form carries the page's timestamp in milliseconds, which a later save sends back to
		// detect a stale edit.
		assertEquals(pm.getPage("FrontPage").getLastModified().getTime(), form().getLastModified());
	}

	@Test
	public void createsAChildPageButNoTakenOrEmptyName() throws Exception {
		run("GET", "/create.do", "page", "FrontPage");
		assertEquals("/form/wiki/create.jsp", response.getForwardedUrl());
		assertEquals("FrontPage", form().getPrevPage());
		// With child "on", the new page's name is prevPage, a slash and page, so it becomes
		// FrontPage/子. The redirect encodes the slash as %2F and 子 as its UTF-8 bytes.
		run("POST", "/save.do", "command", "create", "prevPage", "FrontPage", "child", "on",
				"page", "子", "contents", "子の本文");
		assertEquals("/view.do?page=FrontPage%2F%E5%AD%90", response.getRedirectedUrl());
		assertEquals("子の本文", pm.getPage("FrontPage/子").getContent());
		assertTrue(pm.getPage("FrontPage").containChild("子"));
		// Creating the same child again returns to the create form with the "already exists"
		// message and keeps the first content.
		run("POST", "/save.do", "command", "create", "prevPage", "FrontPage", "child", "on",
				"page", "子", "contents", "別の本文");
		assertEquals("/form/wiki/create.jsp", response.getForwardedUrl());
		assertEquals("ページ[FrontPage/子]は既に存在します。", message());
		assertEquals("子の本文", pm.getPage("FrontPage/子").getContent());
		// A name made only of a space counts as empty.
		run("POST", "/save.do", "command", "create", "prevPage", "FrontPage", "page", " ", "contents", "x");
		assertEquals("ページ名を入力してください。", message());
		// Only FrontPage and FrontPage/子 exist, so neither refused create stored a page.
		assertEquals(2, pm.getPageList().size());
	}

	private void save(String content, String password, String lock) throws Exception {
		// The current timestamp is sent so that a save is never refused as stale; only the
		// password and lock fields decide the outcome.
		long modified = pm.getPage("FrontPage").getLastModified().getTime();
		run("POST", "/save.do", "page", "FrontPage", "contents", content, "subtitle", "副題",
				"lastModified", String.valueOf(modified), "lockPassword", password, "lock", lock);
	}

	@Test
	public void savesLockedPagesOnlyWithTheirPasswords() throws Exception {
		save("一回目", "pw", "on");
		assertEquals("/view.do?page=FrontPage", response.getRedirectedUrl());
		Page page = pm.getPage("FrontPage");
		assertEquals("一回目", page.getContent());
		assertEquals("副題", page.getSubtitle());
		assertTrue(page.isLock());
		// A wrong password on a locked page forwards back to the edit form and leaves the content
		// unchanged.
		save("二回目", "wrong", "on");
		assertEquals("/form/wiki/edit.jsp", response.getForwardedUrl());
		assertTrue(message().startsWith("ページはロックされています。"));
		assertEquals("一回目", pm.getPage("FrontPage").getContent());
		save("二回目", "pw", "on");
		assertEquals("二回目", pm.getPage("FrontPage").getContent());
		// The master password also opens a locked page, and sending lock as "" clears the lock.
		pm.getConfig().setMasterPassword("master");
		save("三回目", "master", "");
		assertEquals("三回目", pm.getPage("FrontPage").getContent());
		assertFalse(pm.getPage("FrontPage").isLock());
	}

	@Test
	public void aStaleFormComesBackWithTheTypedText() throws Exception {
		// A lastModified of 1 does not match the page's timestamp, so the save is refused. The
		// form comes back holding the typed text.
		run("POST", "/save.do", "page", "FrontPage", "contents", "古い版", "lastModified", "1");
		assertEquals("/form/wiki/edit.jsp", response.getForwardedUrl());
		assertTrue(message().startsWith("編集中に他の人がページを更新しました。"));
		assertEquals("古い版", form().getContents());
		assertEquals("*見出し\n[[Other]]", pm.getPage("FrontPage").getContent());
	}
}
