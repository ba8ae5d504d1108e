/*
 * Tests the pageManager bean against the temporary web root: writing and reading pages, child
 * names, listing by modification time, create-only writes, delete and rename, lock passwords with
 * the optional master password, URL encoding, attachments and backups. A listener is registered
 * before each test and counts every modified() call, so tests can assert how many notifications a
 * sequence of operations fires. page() builds pages whose subtitle is "sub " plus the title.
 */
package cx.ath.kgslab.wiki;

import static org.junit.Assert.*;

import cx.ath.kgslab.WebAppContextTestCase;
import cx.ath.kgslab.wiki.exception.PageAlreadyExistsException;
import cx.ath.kgslab.wiki.exception.PageNotFoundException;
import cx.ath.kgslab.wiki.exception.PageWriteException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.AttachFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.apache.struts.upload.FormFile;
import org.junit.Before;
import org.junit.Test;

public class PageManagerTest extends WebAppContextTestCase {
	private PageManager pm;
	/**
	 * Starts at zero in every test, because JUnit creates a fresh instance for each one.
	 */
	private int changes;

	@Before
	public void setUp() {
		pm = (PageManager) context.getBean("pageManager");
		// Registered after the context has started, so only this test's operations are counted.
		pm.addPageChangeListener(new PageChangeListener() {
			public void modified() {
				changes++;
			}
		});
	}

	/**
	 * A page is named path/title, or just title when the path is empty, as the reads below show.
	 */
	static Page page(String path, String title, String content) {
		Page page = new Page();
		page.setPath(path);
		page.setTitle(title);
		page.setSubtitle("sub " + title);
		page.setContent(content);
		return page;
	}

	/**
	 * The setters do nothing, so the file name and bytes stay as given.
	 */
	static FormFile upload(final String name, final byte[] data) {
		return new FormFile() {
			public String getContentType() { return "application/octet-stream"; }
			public void setContentType(String type) { }
			public int getFileSize() { return data.length; }
			public void setFileSize(int size) { }
			public String getFileName() { return name; }
			public void setFileName(String name) { }
			public byte[] getFileData() { return data; }
			public InputStream getInputStream() { return new ByteArrayInputStream(data); }
			public void destroy() { }
		};
	}

	@Test
	public void writesAndReadsJapaneseAndChildPages() throws Exception {
		pm.putPage(page("", "日本語のページ", "*見出し\n本文"));
		pm.putPage(page("日本語のページ", "Child", "child text"));
		Page read = pm.getPage("日本語のページ");
		assertEquals("日本語のページ", read.getTitle());
		assertEquals("sub 日本語のページ", read.getSubtitle());
		assertEquals("*見出し\n本文", read.getContent());
		assertNotNull(read.getLastModified());
		Page child = pm.getPage("日本語のページ/Child");
		assertEquals("日本語のページ", child.getPath());
		assertEquals("Child", child.getTitle());
		// One notification for each putPage.
		assertEquals(2, changes);
		// A missing page reads as null rather than throwing.
		assertNull(pm.getPage("NoSuchPage"));
	}

	@Test
	public void childNamesSurviveAWrite() throws Exception {
		Page parent = page("", "Parent", "x");
		parent.addChild("コメント");
		pm.putPage(parent);
		assertTrue(pm.getPage("Parent").containChild("コメント"));
		assertFalse(pm.getPage("Parent").containChild("Other"));
	}

	@Test
	public void listsAndFindsPages() throws Exception {
		pm.putPage(page("", "A", "a"));
		// The pauses keep modification times apart, so the newest-first order is fixed.
		Thread.sleep(20);
		pm.putPage(page("", "B", "b"));
		Thread.sleep(20);
		pm.putPage(page("B", "C", "c"));
		assertTrue(pm.existsPage("B/C"));
		assertTrue(pm.existsPage("B", "C"));
		assertFalse(pm.existsPage("A", "C"));
		assertEquals(3, pm.getPageList().size());
		// The two most recent pages, newest first: C, then B.
		List newest = pm.getModifiedPageList(2);
		assertEquals(2, newest.size());
		assertEquals("C", ((Page) newest.get(0)).getTitle());
		assertEquals("B", ((Page) newest.get(1)).getTitle());
	}

	@Test
	public void createOnlyRefusesAnExistingPage() throws Exception {
		pm.putPage(page("", "A", "a"));
		try {
			// true asks for a create-only write; the refusal comes wrapped in PageWriteException
			// with a PageAlreadyExistsException cause, and the stored content stays unchanged.
			pm.putPage(page("", "A", "other"), true);
			fail();
		} catch (PageWriteException e) {
			assertTrue(e.getCause() instanceof PageAlreadyExistsException);
		}
		assertEquals("a", pm.getPage("A").getContent());
	}

	@Test
	public void deletesAndRenames() throws Exception {
		pm.putPage(page("", "A", "a"));
		pm.putPage(page("", "B", "b"));
		pm.putPage(page("", "C", "c"));
		pm.deletePage("A");
		pm.deletePage(pm.getPage("B"));
		assertFalse(pm.existsPage("A"));
		assertFalse(pm.existsPage("B"));
		pm.renamePage("C", "D");
		assertFalse(pm.existsPage("C"));
		assertEquals("c", pm.getPage("D").getContent());
		assertEquals("D", pm.getPage("D").getTitle());
		// Three puts, two deletes and one rename make six, so a rename fires a single
		// notification.
		assertEquals(6, changes);
		try {
			// Renaming a missing page throws PageNotFoundException; renaming onto an existing page
			// throws PageAlreadyExistsException.
			pm.renamePage("C", "E");
			fail();
		} catch (PageNotFoundException e) {
		}
		pm.putPage(page("", "E", "e"));
		try {
			pm.renamePage("D", "E");
			fail();
		} catch (PageAlreadyExistsException e) {
		}
	}

	@Test
	public void passwordsAndTheMasterPassword() throws Exception {
		Page open = page("", "Open", "o");
		Page locked = page("", "Locked", "l");
		locked.setLock(true);
		locked.setLockPassword("secret");
		pm.putPage(locked);
		assertFalse(pm.useMasterPassword());
		// An unlocked page accepts any password, even null.
		assertTrue(pm.checkPassword(open, null));
		assertTrue(pm.checkPassword("Locked", "secret"));
		assertFalse(pm.checkPassword("Locked", "wrong"));
		// While no master password is set, "master" is just a wrong lock password.
		assertFalse(pm.checkLockPassword(locked, "master"));
		// A master password set on the shared config takes effect at once.
		pm.getConfig().setMasterPassword("master");
		assertTrue(pm.useMasterPassword());
		assertTrue(pm.checkLockPassword(locked, "master"));
		assertTrue(pm.checkPassword(locked, "master"));
	}

	@Test
	public void encodesWithTheConfiguredEncoding() throws Exception {
		// Encodes with UTF-8 bytes: a space becomes +, and encodePath keeps the slash between
		// segments.
		assertEquals("%E3%81%82+b", pm.encode("あ b"));
		assertEquals("%E3%81%82/%E3%81%84", pm.encodePath("あ/い"));
	}

	@Test
	public void attachesListsAndRemovesFiles() throws Exception {
		// The second argument names the stored file; the empty name on the next line falls back to
		// the upload's own name, giving a.txt, b.txt and c.txt.
		pm.attachFile("添付", "a.txt", upload("x.txt", "aaa".getBytes()), true);
		pm.attachFile("添付", "", upload("b.txt", "bb".getBytes()), true);
		pm.attachFile("添付", "c.txt", upload("c.txt", "c".getBytes()), true);
		// Attachments are stored in the upload path, under the page's encoded path.
		assertTrue(new File(pm.getConfig().getUploadPath(), pm.encodePath("添付") + "/a.txt").isFile());
		AttachFile[] files = pm.getAttachFiles("添付");
		assertEquals(3, files.length);
		pm.removeFile("添付", new String[] {"a.txt"});
		assertEquals(2, pm.getAttachFiles("添付").length);
		// Without a list of names, every attachment of the page is removed.
		pm.removeFile("添付");
		assertEquals(0, pm.getAttachFiles("添付").length);
	}

	@Test
	public void backsUpIntoTheBackupDirectory() throws Exception {
		pm.putPage(page("", "A", "a"));
		pm.backupPages();
		String[] names = pm.getConfig().getBackupPath().list();
		assertEquals(1, names.length);
		// The archive name has twelve digits between backup_ and .tar.gz.
		assertTrue(names[0].matches("backup_\\d{12}\\.tar\\.gz"));
		try {
			// A target folder that does not exist makes the backup throw PageWriteException.
			pm.backupPages(new File(root, "no/such/folder"));
			fail();
		} catch (PageWriteException e) {
		}
	}
}
