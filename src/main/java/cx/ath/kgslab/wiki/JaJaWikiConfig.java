/*
 * Holds the wiki's settings as Spring bean properties with built-in defaults, and turns the backup
 * and upload directory names into File paths once Spring has injected everything. Spring calls
 * setApplicationContext and the property setters before afterPropertiesSet. That method resolves
 * the directories against the servlet context's real path inside a web context, and against root
 * otherwise, creating any that are missing. The directory-name setters therefore only matter
 * before initialization, while setBackupPath and setUploadPath replace the resolved paths.
 */
package cx.ath.kgslab.wiki;

import java.io.File;
import java.text.SimpleDateFormat;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

public class JaJaWikiConfig implements ApplicationContextAware,
		InitializingBean {

	private String urlEncode = "UTF-8";

	private String pageEncode = "UTF-8";

	/**
	 * This name and backupDirectory are relative and are read only by initialize, so changing
	 * either afterwards leaves the resolved File paths as they were.
	 */
	private String uploadDirectory = "upload";

	private String backupDirectory = "backup";

	/** 添付ファイルの最大サイズ(バイト) */
	private long maxAttachFileSize = 1048576;

	/**
	 * Null until initialize runs or setUploadPath supplies a path; backupPath follows the same
	 * rule.
	 */
	private File uploadPath = null;

	private File backupPath = null;

	private String backupfilePrefix = "backup_";

	private String backupfileSuffix = ".tar.gz";

	private String frontPageName = "FrontPage";

	private String helpPageName = "Help";

	private String interWikiPageName = "InterWikiName";

	private String keywordPageName = "Keyword";

	private String author = "Taro Example";

	private String authorUri = "mailto:author@mail.example";

	private String copyright = "Taro Example/Example Lab. (c) 2003-2004";

	private String copyrightUri = "http://www.wiki.example/";

	/**
	 * Stays null outside Spring, which sends afterPropertiesSet to the root-based branch.
	 */
	private ApplicationContext context = null;

	private String root = "";

	private String masterPassword = null;

	private String wikiPageExt = "xml";

	private static final int MAX_CACHE_SIZE = 30;

	/**
	 * Starts at MAX_CACHE_SIZE, 30; setCacheSize stores any int without comparing it to that
	 * constant.
	 */
	private int cacheSize = MAX_CACHE_SIZE;

	/**
	 * The default extensions are lower case and have no leading dot.
	 */
	private String[] imgExt = {
			"png", "gif", "jpg", "jpeg"
	};

	/**
	 * Pattern yyyyMMddHHmm gives twelve digits, from year down to minute, with no separators.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

	public void afterPropertiesSet() throws Exception {
		// A plain ApplicationContext, or none at all, falls through to the root-based overload.
		if (context != null && context instanceof WebApplicationContext) {
			this.initialize((WebApplicationContext) context);
		} else {
			this.initialize(root);
		}
	}

	public void initialize(WebApplicationContext context) {
		// getRealPath returns null when the container can't map the path to the file system, and
		// the File constructor then throws NullPointerException.
		backupPath = new File(context.getServletContext().getRealPath(
				backupDirectory));
		uploadPath = new File(context.getServletContext().getRealPath(
				uploadDirectory));
		// The exists checks leave existing directories alone on repeated calls; mkdirs also
		// creates any missing parent directories.
		if (!backupPath.exists()) {
			backupPath.mkdirs();
		}
		if (!uploadPath.exists()) {
			uploadPath.mkdirs();
		}
	}

	public void initialize(String root) {
		// A relative root is resolved against the process working directory when the File is used.
		backupPath = new File(root, backupDirectory);
		uploadPath = new File(root, uploadDirectory);
		if (!backupPath.exists()) {
			backupPath.mkdirs();
		}
		if (!uploadPath.exists()) {
			uploadPath.mkdirs();
		}
	}

	/**
	 * Returns the shared instance. SimpleDateFormat is not synchronized, so concurrent callers
	 * need their own locking around it.
	 */
	public SimpleDateFormat getBackupDateFormat() {
		return dateFormat;
	}

	public String getPageEncode() {
		return pageEncode;
	}

	public String getFrontPageName() {
		return frontPageName;
	}

	/**
	 * Returns the internal array itself, so changes to its elements alter the configuration.
	 */
	public String[] getImgExt() {
		return imgExt;
	}

	public String getUrlEncode() {
		return urlEncode;
	}

	public void setBackupDirectory(String string) {
		backupDirectory = string;
	}

	public void setBackupDateFormat(SimpleDateFormat format) {
		this.dateFormat = format;
	}

	/**
	 * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException
	 * before the assignment, which keeps the previous format.
	 */
	public void setBackupDateFormatString(String format) {
		this.dateFormat = new SimpleDateFormat(format);
	}

	public void setPageEncode(String string) {
		pageEncode = string;
	}

	public void setFrontPageName(String string) {
		frontPageName = string;
	}

	public void setImgExt(String[] strings) {
		imgExt = strings;
	}

	public void setUploadDirectory(String string) {
		uploadDirectory = string;
	}

	public void setUrlEncode(String string) {
		urlEncode = string;
	}

	public File getBackupPath() {
		return backupPath;
	}

	public File getUploadPath() {
		return uploadPath;
	}

	public long getMaxAttachFileSize() {
		return maxAttachFileSize;
	}

	public void setMaxAttachFileSize(long size) {
		maxAttachFileSize = size;
	}

	/**
	 * Spring sets properties before afterPropertiesSet, so initialize overwrites a path injected
	 * here; the value only sticks when set after initialization.
	 */
	public void setBackupPath(File path) {
		backupPath = path;
	}

	public void setUploadPath(File path) {
		uploadPath = path;
	}

	public void setApplicationContext(ApplicationContext context) {
		this.context = context;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String string) {
		root = string;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int size) {
		cacheSize = size;
	}

	public String getMasterPassword() {
		return masterPassword;
	}

	public void setMasterPassword(String string) {
		masterPassword = string;
	}

	public String getWikiPageExt() {
		return wikiPageExt;
	}

	public void setWikiPageExt(String string) {
		wikiPageExt = string;
	}

	public String getBackupfilePrefix() {
		return backupfilePrefix;
	}

	public String getBackupfileSuffix() {
		return backupfileSuffix;
	}

	public void setBackupfilePrefix(String string) {
		backupfilePrefix = string;
	}

	public void setBackupfileSuffix(String string) {
		backupfileSuffix = string;
	}

	public String getKeywordPageName() {
		return keywordPageName;
	}

	public void setKeywordPageName(String string) {
		keywordPageName = string;
	}

	public String getAuthor() {
		return author;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getHelpPageName() {
		return helpPageName;
	}

	public String getInterWikiPageName() {
		return interWikiPageName;
	}

	public void setAuthor(String string) {
		this.author = string;
	}

	public void setCopyright(String string) {
		this.copyright = string;
	}

	public void setHelpPageName(String string) {
		this.helpPageName = string;
	}

	public void setInterWikiPageName(String string) {
		this.interWikiPageName = string;
	}

	public String getAuthorUri() {
		return authorUri;
	}

	public String getCopyrightUri() {
		return copyrightUri;
	}

	public void setAuthorUri(String string) {
		this.authorUri = string;
	}

	public void setCopyrightUri(String string) {
		this.copyrightUri = string;
	}

}
