/*
 * Contract for a wiki page store: looking up, listing, reading, writing, deleting and renaming
 * pages, plus attachments, backups, password checks and URL encoding, all tied to a
 * JaJaWikiConfig. Failures surface as checked exceptions split by reading, writing or attachment
 * output. Registered listeners are the hook for reacting to changes.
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
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.struts.upload.FormFile;

public interface PageManager {

	public boolean existsPage(String fileName) throws PageReadException;
	public boolean existsPage(String path, String name) throws PageReadException;

	public void backupPages() throws PageReadException, PageWriteException;
	public void backupPages(File path) throws PageReadException, PageWriteException;

	/**
	 * At most count pages, newest first; the result is an untyped List.
	 */
	public List getModifiedPageList(int count) throws PageReadException;

	public List getPageList() throws PageReadException;

	public Page getPage(String fileName) throws PageReadException;

	/**
	 * PutPageMatcher selects methods by the name putPage alone, so advice applied through
	 * PageManagerPointCut covers both overloads.
	 */
	public void putPage(Page page) throws PageWriteException;
	public void putPage(Page page, boolean createOnly) throws PageWriteException;

	public void deletePage(String pageName) throws PageWriteException;
	public void deletePage(Page page) throws PageWriteException;

	/**
	 * Declares five checked exceptions, so callers handle a missing source page, an existing
	 * target and a missing path separately.
	 */
	public void renamePage(String beforePageName, String afterPageName)
	throws PageReadException, PageWriteException, PageNotFoundException,
	PageAlreadyExistsException, PathNotFoundException;

	public void attachFile(
		String path,
		String localFileName,
		FormFile formFile,
		boolean createDir)
		throws AttachFileOutputException;

	/**
	 * One overload takes the names of the files to remove; the other takes only the page name.
	 */
	public void removeFile(String pageName, String[] fileName)
		throws AttachFileOutputException;

	public AttachFile[] getAttachFiles(String pageName) throws AttachFileOutputException;

	public void removeFile(String pageName) throws AttachFileOutputException;

	public boolean useMasterPassword();

	/**
	 * Only the name-based overload declares PageReadException; the Page-based checks work on an
	 * object already loaded.
	 */
	public boolean checkPassword(String pageName, String password) throws PageReadException;
	public boolean checkPassword(Page page, String password);
	public boolean checkLockPassword(Page page, String password);

	/**
	 * These overloads take a caller's StringBuffer, letting callers build one string across
	 * several calls.
	 */
	public StringBuffer encode(String string, StringBuffer buffer)
	throws UnsupportedEncodingException;

	public StringBuffer encodePath(String string, StringBuffer buffer)
	throws UnsupportedEncodingException;

	public String encode(String string) throws UnsupportedEncodingException;
	public String encodePath(String string) throws UnsupportedEncodingException;
	public String encodePath(String string, String position)
	throws UnsupportedEncodingException;

	public JaJaWikiConfig getConfig();
	public void setConfig(JaJaWikiConfig config);

	public void addPageChangeListener(PageChangeListener listener);

}
