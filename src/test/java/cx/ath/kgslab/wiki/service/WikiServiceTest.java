/*
 * Exercises the remote Wiki service over RMI and checks its results against the pageManager bean
 * from the shared context. The first test writes, overwrites, appends, reads and deletes a page,
 * then expects reads and appends on the deleted page to fail. The second test expects locked pages
 * and a failing store to refuse writes. Service exceptions arrive wrapped, so each check compares
 * the class of the ServerException's cause.
 */
package cx.ath.kgslab.wiki.service;

import static org.junit.Assert.*;

import cx.ath.kgslab.WebAppContextTestCase;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;

import java.io.File;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;

import org.junit.Before;
import org.junit.Test;

/**
 * Goes through the registry that the program's own context exports the service on. RMI hands the
 * service's exceptions on as the cause of a ServerException.
 */
public class WikiServiceTest extends WebAppContextTestCase {
	private Wiki wiki;
	private PageManager pm;

	@Before
	public void lookUp() throws Exception {
		// The port comes from the system property wiki.rmi.port and defaults to 1099. The name
		// "Wiki" must match the name the service is bound under.
		wiki = (Wiki) LocateRegistry.getRegistry("localhost", Integer.getInteger("wiki.rmi.port", 1099)).lookup("Wiki");
		pm = (PageManager) context.getBean("pageManager");
	}

	@Test
	public void writesAppendsReadsAndDeletesAPage() throws Exception {
		wiki.putPage("親/子", "古い題", "古い内容\n");
		// The second put replaces the first one entirely. The subtitle and contents read back
		// therefore come only from this call plus the appended line.
		wiki.putPage("親/子", "題", "一行目\n");
		wiki.appendPage("親/子", "追記\n");
		PageContent read = wiki.getPage("親/子");
		assertEquals("親/子", read.getName());
		assertEquals("題", read.getSubtitle());
		assertEquals("一行目\n追記\n", read.getContents());
		assertNotNull(read.getLastModified());
		// The manager splits "親/子" at the slash: "親" becomes the path and "子" the title.
		Page page = pm.getPage("親/子");
		assertEquals("親", page.getPath());
		assertEquals("子", page.getTitle());
		assertEquals("一行目\n追記\n", page.getContent());
		assertTrue(wiki.existsPage("親/子"));
		// The service reports the absolute path of the configured upload directory as a string.
		assertEquals(pm.getConfig().getUploadPath().getAbsolutePath(), wiki.getUploadPath());

		wiki.deletePage("親/子");
		assertFalse(wiki.existsPage("親/子"));
		assertFalse(pm.existsPage("親/子"));
		try {
			wiki.getPage("親/子");
			fail();
		} catch (ServerException e) {
			assertEquals(PageNotFoundException.class, e.getCause().getClass());
		}
		// Appending to a missing page does not create it; it fails with PageNotFoundException like
		// a read does.
		try {
			wiki.appendPage("親/子", "x");
			fail();
		} catch (ServerException e) {
			assertEquals(PageNotFoundException.class, e.getCause().getClass());
		}
	}

	@Test
	public void lockedPagesAndStoreFailuresRefuseWrites() throws Exception {
		Page locked = new Page();
		locked.setTitle("Locked");
		locked.setContent("keep");
		locked.setLock(true);
		// The lock is set through the manager directly, so the service sees a page that is already
		// locked.
		pm.putPage(locked);
		try {
			wiki.putPage("Locked", "", "x");
			fail();
		} catch (ServerException e) {
			assertEquals(PageLockedException.class, e.getCause().getClass());
		}
		try {
			wiki.appendPage("Locked", "x");
			fail();
		} catch (ServerException e) {
			assertEquals(PageLockedException.class, e.getCause().getClass());
		}
		try {
			wiki.deletePage("Locked");
			fail();
		} catch (ServerException e) {
			assertEquals(PageLockedException.class, e.getCause().getClass());
		}
		// The three refused writes left the content as it was, and reads still work on a locked
		// page.
		assertEquals("keep", wiki.getPage("Locked").getContents());

		// a directory where the page's file would go
		assertTrue(new File(root, "WEB-INF/wiki/Broken.xml").mkdirs());
		try {
			wiki.putPage("Broken", "", "x");
			fail();
		} catch (ServerException e) {
			// Because a directory takes the place of the file, the store cannot write, and the
			// client sees PageWriteException.
			assertEquals(PageWriteException.class, e.getCause().getClass());
		}
	}
}
