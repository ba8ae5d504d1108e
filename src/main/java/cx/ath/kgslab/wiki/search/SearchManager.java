/*
 * Keeps a Lucene full-text index of wiki pages and runs queries against it. init picks the index
 * directory: under the servlet context's real path in a web context, and otherwise under the
 * configured root. It therefore needs setApplicationContext and setPageManager to have run.
 * addIndex and createIndex are synchronized, and each opens and closes its own IndexWriter;
 * addIndex replaces one page by its full name, and createIndex rebuilds the index from every page.
 * search opens a fresh reader on each call, so it sees whatever the last writer committed.
 */
package cx.ath.kgslab.wiki.search;

import cx.ath.kgslab.wiki.AbstractPageManager;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.search.struts.form.SearchResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * ページの全文検索です。索引は Lucene で、ページの隣(アプリケーションの配備ディレクトリーの
 * <code>/WEB-INF/index</code>)に置きます。日本語は StandardAnalyzer の1文字ずつの語を並べた句で引きます。
 */
public class SearchManager implements ApplicationContextAware {

	private static final String INDEX_PATH = "WEB-INF/index";

	/**
	 * Full page name built from path and title; stored unanalyzed so it works as the exact-match
	 * key for updateDocument.
	 */
	private static final String NAME = "name";

	/**
	 * Stored but not indexed: it comes back with hits and is never searched.
	 */
	private static final String TITLE = "title";

	/**
	 * Indexed but not stored, so results cannot show the matched text.
	 */
	private static final String CONTENTS = "contents";

	private ApplicationContext context = null;

	private PageManager pageManager = null;

	private Directory directory = null;

	/**
	 * One analyzer for indexing and query parsing, so query words are split the same way the
	 * indexed text was.
	 */
	private Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_36);

	/**
	 * 初期化メソッドです。Spring の init-method から呼ばれます。
	 */
	public void init() throws IOException {
		File indexPath;
		if (context instanceof WebApplicationContext) {
			indexPath = new File(((WebApplicationContext) context).getServletContext().getRealPath(INDEX_PATH));
		} else {
			indexPath = new File(pageManager.getConfig().getRoot(), INDEX_PATH);
		}
		directory = FSDirectory.open(indexPath);
	}

	/**
	 * ページを索引に加えます。同じ名前のページは置き換えます。
	 */
	public synchronized void addIndex(Page page) throws IOException {
		// CREATE_OR_APPEND keeps the other pages' documents; CREATE would shrink the index to this
		// one page.
		IndexWriter writer = openWriter(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
		try {
			String name = AbstractPageManager.concatPath(page.getPath(), page.getTitle());
			// updateDocument deletes any document whose name term matches and then adds the new
			// one, so saving a page again still leaves a single entry.
			writer.updateDocument(new Term(NAME, name), toDocument(page, name));
		} finally {
			writer.close();
		}
	}

	/**
	 * 保存されているすべてのページから索引を作り直します。
	 */
	public synchronized void createIndex() throws IOException, PageReadException {
		// CREATE drops the old index before the loop, so pages removed since the last build
		// disappear from results.
		IndexWriter writer = openWriter(IndexWriterConfig.OpenMode.CREATE);
		try {
			for (Iterator ite = pageManager.getPageList().iterator(); ite.hasNext();) {
				Page page = (Page) ite.next();
				writer.addDocument(toDocument(page, AbstractPageManager.concatPath(page.getPath(), page.getTitle())));
			}
		} finally {
			writer.close();
		}
	}

	/**
	 * キーワードを含むページを探します。空白で区切った語はすべて含むものだけを返します。
	 * @return {@link SearchResult} のリスト。キーワードが空か索引が無ければ空です。
	 */
	public List search(String keyWord) throws IOException, ParseException {
		List result = new ArrayList();
		// Checked before a reader is opened, because opening needs an existing index; a fresh
		// install returns nothing until the index is built.
		if (keyWord == null || keyWord.trim().length() <= 0 || !IndexReader.indexExists(directory)) {
			return result;
		}
		QueryParser parser = new QueryParser(Version.LUCENE_36, CONTENTS, analyzer);
		// A word the analyzer splits into several tokens, such as Japanese text split into single
		// characters, becomes a phrase, so the characters must appear next to each other.
		parser.setAutoGeneratePhraseQueries(true);
		parser.setDefaultOperator(QueryParser.AND_OPERATOR);
		IndexReader reader = IndexReader.open(directory);
		IndexSearcher searcher = new IndexSearcher(reader);
		try {
			// escape makes special characters such as *, : or quotes literal. Math.max keeps the
			// hit count at least one on an empty index while otherwise asking for every document
			// at once.
			ScoreDoc[] hits = searcher.search(parser.parse(QueryParser.escape(keyWord)), Math.max(1, reader.maxDoc())).scoreDocs;
			for (int i = 0; i < hits.length; i++) {
				Document doc = searcher.doc(hits[i].doc);
				// Hits arrive best score first, and the list keeps that order.
				result.add(new SearchResult(doc.get(TITLE), doc.get(NAME), hits[i].score));
			}
		} finally {
			// Closed in finally, so a failed parse or search still releases the index files.
			searcher.close();
			reader.close();
		}
		return result;
	}

	private IndexWriter openWriter(IndexWriterConfig.OpenMode mode) throws IOException {
		IndexWriterConfig conf = new IndexWriterConfig(Version.LUCENE_36, analyzer);
		conf.setOpenMode(mode);
		return new IndexWriter(directory, conf);
	}

	private Document toDocument(Page page, String name) {
		Document doc = new Document();
		doc.add(new Field(NAME, name, Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field(TITLE, page.getTitle(), Field.Store.YES, Field.Index.NO));
		// The page name and subtitle are put ahead of the body, so a word from either also finds
		// the page.
		String text = new StringBuffer(name).append('\n').append(page.getSubtitle()).append('\n')
				.append(page.getContent()).toString();
		doc.add(new Field(CONTENTS, text, Field.Store.NO, Field.Index.ANALYZED));
		return doc;
	}

	public void setApplicationContext(ApplicationContext context) {
		this.context = context;
	}

	public void setPageManager(PageManager pageManager) {
		this.pageManager = pageManager;
	}

}
