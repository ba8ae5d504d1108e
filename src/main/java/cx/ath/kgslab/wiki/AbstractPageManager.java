/*
 * Implements page operations on top of four storage hooks that subclasses supply: readPage,
 * writePage, removePage and existsPage(String). Saving, deleting and renaming each end by calling
 * fireModified, which notifies the registered listeners. Attachments live in a directory under the
 * configured upload path, named after the URL-encoded page path. Lock checks compare a password
 * against the page's own lock password or the configured master password. The static path helpers
 * resolve relative page names and are also used by the HTML converter.
 */
package cx.ath.kgslab.wiki;

import cx.ath.kgslab.wiki.exception.AttachFileOutputException;
import cx.ath.kgslab.wiki.exception.PageAlreadyExistsException;
import cx.ath.kgslab.wiki.exception.PageNotFoundException;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.exception.PageWriteException;
import cx.ath.kgslab.wiki.exception.PathNotFoundException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.AttachFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.struts.upload.FormFile;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * ページの保存方法に依らない {@link PageManager} の処理をまとめた基底クラスです。
 * ページの読み書きと削除はサブクラスが実装します。
 */
public abstract class AbstractPageManager implements PageManager, ApplicationContextAware {

	/**
	 * Set by Spring through setApplicationContext; it is not read in this class and is left for
	 * subclasses.
	 */
	protected ApplicationContext context = null;

	/**
	 * Supplies the backup path, upload path, master password and URL encoding; it must be set
	 * before any method that reads it is called.
	 */
	protected JaJaWikiConfig config = null;

	/**
	 * Listeners are called in the order they were registered; there is no way to remove one.
	 */
	private List listeners = new ArrayList();

	/**
	 * 初期化メソッドです。Spring の init-method から呼ばれます。
	 */
	public abstract void init();

	public abstract Page readPage(String name) throws PageReadException;

	public abstract void writePage(Page page) throws PageWriteException;

	protected abstract void removePage(String name) throws PageWriteException;

	/**
	 * パスとページ名を連結してページのフルネームを作ります。
	 * @param path 親ページの名前(空ならトップレベル)
	 * @param name ページ名
	 * @return フルネーム
	 */
	public static String concatPath(String path, String name) {
		// A null or empty path means a top-level page, so the name is returned unchanged;
		// concatPath("A", "B") gives "A/B".
		if (path == null || path.length() <= 0) {
			return name;
		}
		return new StringBuffer(path).append('/').append(name).toString();
	}

	/**
	 * 基準ページからの相対名を解決します。
	 * "./名前" は基準ページの子ページ、"../名前" は基準ページと同じ階層のページ、
	 * "/名前" はトップからのページ名です。それ以外はそのままのページ名です。
	 * @param name ページ名
	 * @param basePage 基準ページ
	 * @return 解決したページ名
	 */
	public static String parsePath(String name, String basePage) {
		// A leading '/' makes the name absolute; "/Top/Sub" becomes "Top/Sub" and basePage is
		// ignored.
		if (name.startsWith("/")) {
			return name.substring(1);
		}
		if (!name.startsWith("./") && !name.startsWith("../")) {
			return name;
		}
		String base = basePage == null ? "" : basePage;
		// Leading "./" and "../" prefixes are removed one at a time. Each "../" drops the last
		// segment of base. For name "../../X" and base "A/B/C", base becomes "A/B" and then "A",
		// and the result is "A/X". For "./X" with base "A/B", the result is "A/B/X".
		while (true) {
			if (name.startsWith("./")) {
				name = name.substring(2);
			} else if (name.startsWith("../")) {
				name = name.substring(3);
				int idx = base.lastIndexOf('/');
				// With no '/' left, base becomes empty, so any further "../" stays at the top
				// level.
				base = idx >= 0 ? base.substring(0, idx) : "";
			} else {
				break;
			}
		}
		return concatPath(base, name);
	}

	public String getFullPath(Page page) {
		return concatPath(page.getPath(), page.getTitle());
	}

	public void setApplicationContext(ApplicationContext context) {
		this.context = context;
	}

	public JaJaWikiConfig getConfig() {
		return config;
	}

	public void setConfig(JaJaWikiConfig config) {
		this.config = config;
	}

	public boolean existsPage(String path, String name) throws PageReadException {
		return existsPage(concatPath(path, name));
	}

	public void backupPages() throws PageReadException, PageWriteException {
		backupPages(config.getBackupPath());
	}

	public Page getPage(String fileName) throws PageReadException {
		return readPage(fileName);
	}

	public void putPage(Page page) throws PageWriteException {
		putPage(page, false);
	}

	/**
	 * ページを保存します。createOnly が true でページが既にあれば保存しません。
	 */
	public void putPage(Page page, boolean createOnly) throws PageWriteException {
		String name = getFullPath(page);
		try {
			// PageReadException from the existence check is rethrown as PageWriteException, so
			// callers only handle write failures.
			if (createOnly && existsPage(name)) {
				throw new PageWriteException(new PageAlreadyExistsException(
						new StringBuffer("ページ[").append(name).append("]は既に存在します。").toString()));
			}
		} catch (PageReadException e) {
			throw new PageWriteException(e);
		}
		// The timestamp is set on the caller's page object before writing; it stays set even if
		// writePage throws.
		page.setLastModified(new Date());
		writePage(page);
		// Listeners are notified only when writePage returns normally.
		fireModified();
	}

	public void deletePage(String pageName) throws PageWriteException {
		removePage(pageName);
		fireModified();
	}

	public void deletePage(Page page) throws PageWriteException {
		deletePage(getFullPath(page));
	}

	public void renamePage(String beforePageName, String afterPageName)
	throws PageReadException, PageWriteException, PageNotFoundException,
	PageAlreadyExistsException, PathNotFoundException {
		Page page = readPage(beforePageName);
		if (page == null) {
			throw new PageNotFoundException(
					new StringBuffer("ページ[").append(beforePageName).append("]が見つかりません。").toString());
		}
		if (existsPage(afterPageName)) {
			throw new PageAlreadyExistsException(
					new StringBuffer("ページ[").append(afterPageName).append("]は既に存在します。").toString());
		}
		// The new name is split at its last '/'. "A/B/C" gives path "A/B" and title "C". "C" gives
		// idx -1, so the path is empty and substring(0) keeps the whole name as the title.
		int idx = afterPageName.lastIndexOf('/');
		String path = idx >= 0 ? afterPageName.substring(0, idx) : "";
		// The parent page must exist, except for top-level names.
		if (path.length() > 0 && !existsPage(path)) {
			throw new PathNotFoundException(
					new StringBuffer("パス[").append(path).append("]が見つかりません。").toString());
		}
		page.setPath(path);
		page.setTitle(afterPageName.substring(idx + 1));
		// The page is written under its new name before the old one is removed, so a failure in
		// writePage leaves the original page in place.
		writePage(page);
		removePage(beforePageName);
		fireModified();
	}

	/**
	 * ページの添付ファイルを置くディレクトリーです。
	 */
	protected File getAttachDir(String pageName) throws UnsupportedEncodingException {
		// Each '/'-separated segment is URL-encoded and the '/' separators are kept. Child pages
		// therefore get nested subdirectories; "A/B c" maps to upload/A/B+c.
		return new File(config.getUploadPath(), encodePath(pageName));
	}

	/**
	 * アップロードされたファイルをページの添付ファイルとして保存します。
	 * localFileName が空の場合はアップロードされたファイル名を使用します。
	 */
	public void attachFile(
		String path,
		String localFileName,
		FormFile formFile,
		boolean createDir)
		throws AttachFileOutputException {
		// A null or empty local name falls back to the uploaded file's own name.
		if (localFileName == null || localFileName.length() <= 0) {
			localFileName = formFile.getFileName();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = getAttachDir(path);
			if (!dir.exists()) {
				// Without createDir, a missing directory is reported as an error and not created.
				if (!createDir) {
					throw new AttachFileOutputException("添付ファイルの保存先がありません。");
				}
				dir.mkdirs();
			}
			in = formFile.getInputStream();
			out = new FileOutputStream(new File(dir, localFileName));
			byte[] buf = new byte[8192];
			int len;
			// Copies the upload in 8 KB chunks until read returns 0 or -1.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			throw new AttachFileOutputException("添付ファイルの保存に失敗しました。", e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// A failure while closing is reported with the same message as a failure while
				// copying.
				throw new AttachFileOutputException("添付ファイルの保存に失敗しました。", e);
			}
		}
	}

	public void removeFile(String pageName, String[] fileName)
		throws AttachFileOutputException {
		// A null array is a no-op.
		if (fileName == null) {
			return;
		}
		try {
			File dir = getAttachDir(pageName);
			for (int i = 0; i < fileName.length; i++) {
				// getName keeps only the last path segment, so "x/y.txt" deletes dir/y.txt.
				new File(dir, new File(fileName[i]).getName()).delete();
			}
		} catch (UnsupportedEncodingException e) {
			throw new AttachFileOutputException(e);
		}
	}

	public AttachFile[] getAttachFiles(String pageName) throws AttachFileOutputException {
		try {
			// listFiles returns null when the directory does not exist, which yields an empty
			// array. isFile skips subdirectories, which hold the attachments of child pages.
			File[] files = getAttachDir(pageName).listFiles();
			List result = new ArrayList();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isFile()) {
					result.add(new AttachFile(files[i]));
				}
			}
			return (AttachFile[]) result.toArray(new AttachFile[result.size()]);
		} catch (UnsupportedEncodingException e) {
			throw new AttachFileOutputException(e);
		}
	}

	/**
	 * Removes only the files directly in the page's directory; subdirectories for child pages are
	 * left untouched.
	 */
	public void removeFile(String pageName) throws AttachFileOutputException {
		AttachFile[] files = getAttachFiles(pageName);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		removeFile(pageName, names);
	}

	public boolean useMasterPassword() {
		// The master password counts as enabled only when it is non-null and non-empty.
		return config.getMasterPassword() != null && config.getMasterPassword().length() > 0;
	}

	public boolean checkPassword(String pageName, String password) throws PageReadException {
		Page page = readPage(pageName);
		// A page that does not exist passes the check.
		return page == null || checkPassword(page, password);
	}

	/**
	 * ロックされていないページ、またはロックのパスワードが合うページなら true です。
	 */
	public boolean checkPassword(Page page, String password) {
		// An unlocked page accepts any password, including null.
		return !page.isLock() || checkLockPassword(page, password);
	}

	/**
	 * ページのロックのパスワードかマスターパスワードと一致すれば true です。
	 */
	public boolean checkLockPassword(Page page, String password) {
		// A null password never matches. The master password is tried first, then the page's own
		// lock password.
		if (password == null) {
			return false;
		}
		if (useMasterPassword() && config.getMasterPassword().equals(password)) {
			return true;
		}
		return password.equals(page.getLockPassword());
	}

	public StringBuffer encode(String string, StringBuffer buffer)
	throws UnsupportedEncodingException {
		// The charset name comes from config; an unknown name raises UnsupportedEncodingException.
		return buffer.append(URLEncoder.encode(string, config.getUrlEncode()));
	}

	/**
	 * '/' で区切られたそれぞれの名前をエンコードします。区切りの '/' はそのまま残します。
	 */
	public StringBuffer encodePath(String string, StringBuffer buffer)
	throws UnsupportedEncodingException {
		// With returnDelims set to true, each '/' comes back as its own token and is copied
		// literally. For example, "A/B c" becomes "A/B+c", and repeated slashes are kept as they
		// are.
		StringTokenizer tokens = new StringTokenizer(string, "/", true);
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if ("/".equals(token)) {
				buffer.append(token);
			} else {
				encode(token, buffer);
			}
		}
		return buffer;
	}

	public String encode(String string) throws UnsupportedEncodingException {
		return encode(string, new StringBuffer()).toString();
	}

	public String encodePath(String string) throws UnsupportedEncodingException {
		return encodePath(string, new StringBuffer()).toString();
	}

	/**
	 * ページ内の位置(アンカー)付きでエンコードします。
	 */
	public String encodePath(String string, String position)
	throws UnsupportedEncodingException {
		StringBuffer buf = encodePath(string, new StringBuffer());
		// The anchor is encoded after a '#'. A null or empty position adds nothing, so the '#'
		// appears only when there is an anchor.
		if (position != null && position.length() > 0) {
			encode(position, buf.append('#'));
		}
		return buf.toString();
	}

	public void addPageChangeListener(PageChangeListener listener) {
		listeners.add(listener);
	}

	protected void fireModified() {
		// Listeners run synchronously on the caller's thread. An exception from one skips the rest
		// and propagates out of the put, delete or rename that fired it.
		for (Iterator ite = listeners.iterator(); ite.hasNext();) {
			((PageChangeListener) ite.next()).modified();
		}
	}
}
