/*
 * Stores wiki pages as XML files under a WEB-INF/wiki directory, located either through the
 * servlet context's real path or under a configured root. Page names become file paths by encoding
 * each '/'-separated segment with the inherited encode method and appending ".xml", creating
 * parent directories on the way. Reads unmarshal with Castor in the configured page encoding, and
 * writes marshal under an exclusive file lock. The listing methods walk the tree, skipping .svn
 * and CVS, and read every page; backupPages writes a gzipped tar of the page tree and the upload
 * directory. init must run first, because every other method resolves files against wikiPath.
 */
package cx.ath.kgslab.wiki.pageman;

import cx.ath.kgslab.wiki.AbstractPageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.exception.PageWriteException;
import cx.ath.kgslab.wiki.pages.Page;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.compress.tar.TarEntry;
import org.apache.commons.compress.tar.TarOutputStream;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.springframework.web.context.WebApplicationContext;
import org.xml.sax.SAXException;

/**
 *  {@link cx.ath.kgslab.wiki.pages.Page} オブジェクトを XML 形式でローカルファイルシステムの<code>*.xml</code>に保存します。
 * xmlの保存ディレクトリーは基盤となるコンテナのサービスと、アプリケーションの配備ディレクトリーの<code>/WEB-INF/wiki</code> です。
 *
 */
public class FilePageManager extends AbstractPageManager {
	/**
	 * Wiki.xmlの保存されているフォルダー名。
	 * アプリケーションの配備ディレクトリー(WEB-INF/wiki)
	 */
	private static final String WIKI_DATA_PATH = "WEB-INF/wiki";
	/**
	 * ファイルの拡張子。
	 */
	private static final String WIKI_DATA_EXT = ".xml";
	/**
	 * Root for every page file; it stays null until init or one of the initialize methods sets it.
	 */
	private File wikiPath = null;
	
	
	/**
	 * 初期化メソッドです。
	 *
	 */
	public void init() {
		// A web application context supplies the deployed directory; any other context falls back
		// to the configured root directory.
		if (context != null && context instanceof WebApplicationContext) {	// WebApplicationContext がある場合
			initialize((WebApplicationContext) context);
		} else {	// それ以外の場合
			initialize(config.getRoot());
		}
	}
	
	/**
	 * コンテキストを用いて初期化処理を行います。
	 * @param context Webアプリケーションコンテキストです。ここではサーブレットコンテキストを使用します。
	 */
	public void initialize(WebApplicationContext context) {
		wikiPath = new File(context.getServletContext().getRealPath(WIKI_DATA_PATH));
		if (!wikiPath.exists()) {
			wikiPath.mkdirs();
		}
	}
	
	/**
	 * ルートディレクトリーを指定して初期化処理を行います。
	 * @param root 「WEB-INF」ディレクトリーを含むルートディレクトリーの位置を示します。
	 */
	public void initialize(String root) {
		wikiPath = new File(root, WIKI_DATA_PATH);
		if (!wikiPath.exists()) {
			wikiPath.mkdirs();
		}
	}
	
	/**
	 * Resolving the name through getFile can create missing parent directories even though this is
	 * only a read.
	 */
	public Page readPage(String name) throws PageReadException {
		try {
			File file = getFile(name);
			return readPage(file);
		} catch (UnsupportedEncodingException e) {
			throw new PageReadException(new StringBuffer("URLエンコーディングに[").append(config.getPageEncode()).append("]を使用できません。").toString(), e);
		}
	}
	
	public Page readPage(File file) throws PageReadException {
		String encode = config.getPageEncode();
		FileInputStream fis = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser();
			fis = new FileInputStream(file);
			Reader reader = new InputStreamReader(fis, encode);
			// The file's bytes are decoded with the configured page encoding before Castor builds
			// the Page.
			return Page.unmarshal(reader);
		} catch (FileNotFoundException e) {
			// A missing file gives null rather than an exception, so callers must handle null for
			// a page that does not exist.
			return null;
		} catch (MarshalException e) {
			throw new PageReadException(e);
		} catch (ValidationException e) {
			throw new PageReadException(e);
		} catch (SAXException e) {
			throw new PageReadException(e);
		} catch (ParserConfigurationException e) {
			throw new PageReadException(e);
		} catch (UnsupportedEncodingException e) {
			throw new PageReadException(new StringBuffer("URLエンコーディングに[").append(encode).append("]を使用できません。").toString(), e);
		} finally {
			// An exception from close is thrown inside finally, so it replaces the return value or
			// any earlier exception.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				throw new PageReadException(e);
			}
		}
	}

	public void writePage(Page page) throws PageWriteException {
		FileOutputStream fos = null;
		Writer writer = null;
		FileLock fileLock = null;
		String encode = config.getPageEncode();
		try {
			String path = getFullPath(page);
			File file = getFile(path);
			// Opening the stream empties any existing file; the exclusive channel lock is then
			// held until the finally block.
			fos = new FileOutputStream(file);
			fileLock = fos.getChannel().lock();
			writer = new OutputStreamWriter(fos, encode);
			Marshaller m = new Marshaller(writer);
			m.setEncoding(encode);
			m.marshal(page);
		} catch (FileNotFoundException e) {
			throw new PageWriteException(e);
		} catch (MarshalException e) {
			throw new PageWriteException(e);
		} catch (ValidationException e) {
			throw new PageWriteException(e);
		} catch (UnsupportedEncodingException e) {
			throw new PageWriteException(new StringBuffer("URLエンコーディングに[").append(encode).append("]を使用できません。").toString(), e);
		} catch (IOException e) {
			throw new PageWriteException(e);
		} finally {
			// The order matters: buffered characters are flushed while the lock is still held, the
			// lock is released, and then the writer (which closes fos) or fos alone is closed.
			try {
				if (writer != null) {
					writer.flush();
				}
				if (fileLock != null) {
					fileLock.release();
				}
				if (writer != null) {
					writer.close();
				} else if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new PageWriteException(e);
			}
		}
	}

	/**
	 * For example, "Foo/Bar" becomes encode("Foo") + "/" + encode("Bar") + ".xml", and the encoded
	 * Foo directory is created under wikiPath. The buffer size is only an initial capacity.
	 */
	protected File getFile(String name) throws UnsupportedEncodingException {
		StringBuffer buf = new StringBuffer(name.length() * 3 + WIKI_DATA_EXT.length());
		if (name.indexOf('/') >= 0) {
			// StringTokenizer drops empty segments, so "a//b" and "/a/b" resolve to the same file
			// as "a/b".
			StringTokenizer tokens = new StringTokenizer(name, "/");
			boolean first = true;
			while (tokens.hasMoreTokens()) {
				if (!first) {
					buf.append('/');
				} else {
					first = false;
				}
				buf = encode(tokens.nextToken(), buf);
			}
			String dir = buf.toString();
			int idx = dir.lastIndexOf('/');
			// The idx > 0 test makes sure a directory part is present before creating it.
			if (idx > 0) {
				dir = dir.substring(0, idx);
				File path = new File(wikiPath, dir);
				if (!path.exists()) {
					path.mkdirs();
				}
			}
		} else {
			buf = encode(name, buf);
		}
		buf.append(WIKI_DATA_EXT);
		return new File(wikiPath, buf.toString());
	}

	/**
	 * Like readPage, this can create parent directories through getFile.
	 */
	public boolean existsPage(String name) throws PageReadException {
		try {
			return getFile(name).exists();
		} catch (UnsupportedEncodingException e) {
			throw new PageReadException(new StringBuffer("URLエンコーディングに[").append(config.getPageEncode()).append("]を使用できません。").toString(), e);
		}
	}

	public void backupPages(File path) throws PageWriteException {
		// The archive name is prefix + current date in the backup format + suffix, placed inside
		// the given directory.
		File backupFile = new File(path, new StringBuffer(config.getBackupfilePrefix())
				.append(config.getBackupDateFormat().format(new Date()))
				.append(config.getBackupfileSuffix())
				.toString());
		TarOutputStream archive = null;
		try {
			archive = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(backupFile)));
			archive.setLongFileMode(TarOutputStream.LONGFILE_GNU);
			// Page entries are named from the WEB-INF segment and keep only page-extension files;
			// upload entries are named from the upload directory's name and include every file.
			archive(archive, wikiPath, "WEB-INF", true);
			
			archive(archive, config.getUploadPath(), config.getUploadPath().getName(), false);
			archive.finish();
			archive.close();
			// Setting archive to null marks success, so finally closes and deletes the partial
			// archive only when something failed.
			archive = null;
		} catch (FileNotFoundException e) {
			throw new PageWriteException(e);
		} catch (IOException e) {
			throw new PageWriteException(e);
		} finally {
			if (archive != null) {	// the backup failed: close and drop the incomplete archive
				try {
					archive.close();
				} catch (IOException e) {
				}
				backupFile.delete();
			}
		}
	}
	private void archive(TarOutputStream archive, File path, String dir, boolean wiki) throws IOException {
		List files = getAllFiles(path, wiki);
		Iterator ite = files.iterator();
		while (ite.hasNext()) {
			File file = (File) ite.next();
			String name = file.toString();
			// The file path must contain dir. For example, /srv/app/WEB-INF/wiki/a.xml with dir
			// WEB-INF becomes /WEB-INF/wiki/a.xml, starting at the separator before the first
			// match.
			name = name.substring(name.indexOf(dir) - 1);

			if (file.exists()) {
				// TarOutputStream writes one byte per char of a name: hand it the UTF-8 bytes,
				// and a name of 100 bytes or more as a GNU long name entry of its own.
				byte[] bytes = name.getBytes("UTF-8");
				if (bytes.length >= TarEntry.NAMELEN) {
					TarEntry link = new TarEntry("././@LongLink", (byte) 'L');
					link.setSize(bytes.length);
					archive.putNextEntry(link);
					archive.write(bytes);
					archive.closeEntry();
				}
				// Each byte is mapped to one char through ISO-8859-1, so it is written unchanged.
				// A 150-byte name gets a 150-byte LongLink entry first, then a header holding its
				// first 99 bytes.
				TarEntry ent = new TarEntry(new String(bytes, 0, Math.min(bytes.length, TarEntry.NAMELEN - 1), "ISO-8859-1"));
				ent.setSize(file.length());
				ent.setModTime(file.lastModified());
				// getAllFiles adds only non-directories, so every existing listed file gets an
				// entry with its contents.
				if (!file.isDirectory()) {
					archive.putNextEntry(ent);
					BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
					archive.copyEntryContents(is);
					is.close();
					archive.closeEntry();
				}
			}
		}
	}
	
	/**
	 * The result of delete is ignored, so removing a page that does not exist is a silent no-op.
	 */
	protected void removePage(String page) throws PageWriteException {
		try {
			File file = getFile(page);
			file.delete();
		} catch (UnsupportedEncodingException e) {
			throw new PageWriteException(new StringBuffer("URLエンコーディングに[").append(config.getPageEncode()).append("]を使用できません。").toString(), e);
		}
	}

	public List getModifiedPageList(int count) throws PageReadException {
		List files = getAllFiles(wikiPath);
		List result = filesToPages(files);
		// Newer pages sort first; the comparator returns only the sign of the long difference, so
		// the gap is never truncated to int.
		Collections.sort(result, new Comparator() {
			public int compare(Object o1, Object o2) {
				Page f1 = (Page) o1;
				Page f2 = (Page) o2;
				
				long result = f1.getLastModified().getTime() - f2.getLastModified().getTime();
				if (result == 0) {
					return 0;
				} else if (result < 0) {
					return 1;
				} else {
					return -1;
				}
			}
		});
		// A count at or above the size returns every page; a negative count makes subList throw.
		if (result.size() > count) {
			result = result.subList(0, count);
		}
		return result;
	}
	
	public List getPageList() throws PageReadException {
		return filesToPages(getAllFiles(wikiPath));
	}
	

	private List getAllFiles(File path) {
		return getAllFiles(path, true);
	}
	/**
	 * A null path gives an empty list; otherwise path must be a readable directory, since files is
	 * used without a null check. With wiki set, only names ending in the configured page extension
	 * are kept.
	 */
	private List getAllFiles(File path, boolean wiki) {
		ArrayList result = new ArrayList();
		if (path == null) {
			return result;
		}
		File[] files = path.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (!".svn".equalsIgnoreCase(files[i].getName())
						&& !"CVS".equalsIgnoreCase(files[i].getName())) {
					result.addAll(getAllFiles(files[i], wiki));
				}
			} else {
				if (!wiki) {
					result.add(files[i]);
				} else if (files[i].getName().endsWith(config.getWikiPageExt())) {
					result.add(files[i]);
				}
			}
		}
		return result;
	}
	
	private List filesToPages(List files) throws PageReadException {
		List result = new ArrayList(files.size());
		for (Iterator iterator = files.iterator(); iterator.hasNext();) {
			File file = (File) iterator.next();
			
			String filename = file.getName();
			// Only ".xml" files are read; a file gone since listing comes back from readPage as
			// null and is added as such.
			if (filename.endsWith(WIKI_DATA_EXT)) {
				Page page = readPage(file);
				result.add(page);
			}
		}
		return result;
	}

	/**
	 * The directory and name are joined with concatPath and then resolved like any other page
	 * name.
	 */
	protected Page readPage(String path, String name) throws PageReadException {
		return readPage(AbstractPageManager.concatPath(path, name));
	}
}
