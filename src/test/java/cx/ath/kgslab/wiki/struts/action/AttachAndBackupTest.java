/*
 * Tests uploading, renaming, overwriting, size limits, removal and listing of attachments on the
 * page 添付, plus manual and scheduled backups. upload builds a multipart body by hand, content
 * reads a stored file back from the upload directory, and listed returns the sorted attachment
 * names from the attachForm bean. The backup tests unzip the archive and search its bytes for
 * entry names.
 */
package cx.ath.kgslab.wiki.struts.action;

import static org.junit.Assert.*;

import cx.ath.kgslab.StrutsServletTestCase;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.AttachFile;
import cx.ath.kgslab.wiki.struts.form.AttachForm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.springframework.util.FileCopyUtils;

/**
 * Drives the attachment and backup actions through a real ActionServlet and the program's own
 * struts-config.xml and applicationContext.xml.
 */
public class AttachAndBackupTest extends StrutsServletTestCase {
	private static final String PAGE = "添付";
	private PageManager pm;

	@Before
	public void getPageManager() {
		pm = (PageManager) context.getBean("pageManager");
	}

	/** Posts the upload form; fileName null posts an empty file field. */
	private void upload(String fileName, String data, String name, boolean overwrite) throws Exception {
		// Each part opens with --XyZ and the body closes with --XyZ--, matching the boundary given
		// in the content type.
		StringBuffer body = new StringBuffer();
		part(body, "name=\"page\"", PAGE);
		part(body, "name=\"name\"", name);
		if (overwrite) {
			part(body, "name=\"overwrite\"", "on");
		}
		// A null fileName sends filename="" so the file field arrives empty.
		part(body, "name=\"file\"; filename=\"" + (fileName == null ? "" : fileName)
			+ "\"\r\nContent-Type: application/octet-stream", data);
		body.append("--XyZ--\r\n");
		prepare("POST", "/upload.do");
		request.setContentType("multipart/form-data; boundary=XyZ");
		// The body is sent as UTF-8 bytes, so Japanese names and values reach the server in that
		// encoding.
		request.setContent(body.toString().getBytes("UTF-8"));
		run();
	}

	private static void part(StringBuffer body, String disposition, String value) {
		body.append("--XyZ\r\nContent-Disposition: form-data; ").append(disposition)
			.append("\r\n\r\n").append(value).append("\r\n");
	}

	private String content(String file) throws Exception {
		return new String(FileCopyUtils.copyToByteArray(
			new File(pm.getConfig().getUploadPath(), pm.encodePath(PAGE) + "/" + file)), "UTF-8");
	}

	private String listed() {
		AttachFile[] files = ((AttachForm) request.getAttribute("attachForm")).getAttachFiles();
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		// Sorting makes the comparison independent of the order the directory listing returns.
		Arrays.sort(names);
		return Arrays.asList(names).toString();
	}

	@Test
	public void uploadsRenamesAndReplacesOnlyWithOverwrite() throws Exception {
		// An empty name keeps the uploaded file's own name. A successful upload sets no message
		// and shows attach.jsp.
		upload("メモ.txt", "first", "", false);
		assertNull(message());
		assertEquals("/form/attach/attach.jsp", response.getForwardedUrl());
		assertEquals("[メモ.txt]", listed());
		// The name field stores the upload under "メモ.txt". Without overwrite, the taken name is
		// refused and the old content stays.
		upload("other.txt", "second", "メモ.txt", false);
		assertTrue(message().startsWith("ファイル[メモ.txt]は既に存在します。"));
		assertEquals("first", content("メモ.txt"));
		upload("other.txt", "second", "メモ.txt", true);
		assertEquals("second", content("メモ.txt"));
		upload("other.txt", "x", "", false);
		// other.txt sorts before メモ.txt because String sorting compares UTF-16 code units.
		assertEquals("[other.txt, メモ.txt]", listed());
	}

	@Test
	public void refusesATooLargeFileAndAPostWithoutFile() throws Exception {
		// "12345" is five bytes, one over the four-byte limit, so it is refused and nothing is
		// stored.
		pm.getConfig().setMaxAttachFileSize(4);
		upload("big.bin", "12345", "", false);
		assertEquals("ファイル[big.bin]は大きすぎます。4バイトまで添付できます。", message());
		assertEquals("[]", listed());
		upload(null, "", "", false);
		assertEquals("ファイルが指定されていません。", message());
	}

	@Test
	public void removesCheckedFilesAndListsTheRest() throws Exception {
		upload("a.txt", "a", "", false);
		upload("b.txt", "b", "", false);
		run("POST", "/remove.do", "page", PAGE, "delete", "a.txt");
		// remove.do only forwards to attach.do, and the mock does not follow the forward, so the
		// test requests attach.do itself to see the list.
		assertEquals("/attach.do", response.getForwardedUrl());
		run("POST", "/attach.do", "page", PAGE);
		assertEquals("/form/attach/attach.jsp", response.getForwardedUrl());
		assertEquals("[b.txt]", listed());
	}

	/** Entry names must be the UTF-8 bytes of the names, also past 100 bytes. */
	@Test
	public void backupHoldsPagesAndAttachmentsUnderTheirNames() throws Exception {
		String longName = "とても長い日本語のファイル名を持つ添付ファイルです.txt";
		Page page = new Page();
		page.setTitle(PAGE);
		pm.putPage(page);
		upload("メモ.txt", "m", "", false);
		upload(longName, "l", "", false);
		run("POST", "/backup.do", "page", PAGE);
		assertEquals("/form/backup/backup.jsp", response.getForwardedUrl());
		File[] backups = pm.getConfig().getBackupPath().listFiles();
		assertEquals(1, backups.length);
		// Decoding the tar as UTF-8 lets the entry names be searched as text. The trailing \0 ends
		// a name that fits in the header's name field. The long name is only checked to appear,
		// since it runs past 100 bytes.
		String tar = new String(ungzip(backups[0]), "UTF-8");
		String dir = "/upload/" + pm.encodePath(PAGE) + "/";
		// The page itself is archived under WEB-INF/wiki as its encoded name plus .xml.
		assertTrue(tar.contains("/WEB-INF/wiki/" + pm.encode(PAGE) + ".xml\0"));
		assertTrue(tar.contains(dir + "メモ.txt\0"));
		assertTrue(tar.contains(dir + longName));
	}

	private static byte[] ungzip(File file) throws Exception {
		InputStream in = new GZIPInputStream(new FileInputStream(file));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileCopyUtils.copy(in, out);
		return out.toByteArray();
	}

	@Test
	public void scheduledJobWritesABackupAndKeepsMaxGeneration() throws Exception {
		File dir = pm.getConfig().getBackupPath();
		for (int i = 0; i < 5; i++) {
			// The loop writes backup_200000010000.tar.gz through backup_200004010000.tar.gz, names
			// with the same twelve-digit form as real backups.
			new File(dir, "backup_20000" + i + "010000.tar.gz").createNewFile();
		}
		new File(dir, "other.txt").createNewFile();
		Scheduler scheduler = (Scheduler) context.getBean("scheduler");
		scheduler.triggerJob("backupJob", Scheduler.DEFAULT_GROUP);
		// The job runs on another thread, so the loop waits up to about ten seconds for the oldest
		// file to be removed.
		for (int i = 0; i < 100 && new File(dir, "backup_200000010000.tar.gz").exists(); i++) {
			Thread.sleep(100);
		}
		String[] names = dir.list();
		Arrays.sort(names);
		// Six names remain: other.txt, four old backups and the new one. The oldest was dropped to
		// keep five backups, and the non-backup file was left alone.
		assertEquals(6, names.length);
		assertEquals("backup_200001010000.tar.gz", names[0]);
		// The new backup carries the current time, so it sorts after every year-2000 name, and
		// other.txt sorts last.
		assertTrue(names[4].matches("backup_\\d{12}\\.tar\\.gz"));
		assertEquals("other.txt", names[5]);
	}
}
