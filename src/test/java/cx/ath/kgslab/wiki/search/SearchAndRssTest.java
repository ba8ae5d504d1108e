/*
 * Checks that pages written through pageManager can be searched at once, and that pages written
 * directly through filePageManager are found only after createIndex.do. It also checks that rss.do
 * lists the newest pages, in RSS 1.0 by default and in 0.91 on request. put() pauses after each
 * write so modification times differ and the feed order is fixed. search() reduces each hit to its
 * page path, in hit order.
 */
package cx.ath.kgslab.wiki.search;

import static org.junit.Assert.*;

import cx.ath.kgslab.StrutsServletTestCase;
import cx.ath.kgslab.util.DateUtils;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.rss.struts.form.RSSForm;
import cx.ath.kgslab.wiki.search.struts.form.SearchForm;
import cx.ath.kgslab.wiki.search.struts.form.SearchResult;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * search.do, createIndex.do and rss.do through the real struts-config.xml and Spring context.
 */
public class SearchAndRssTest extends StrutsServletTestCase {
	private PageManager pm;

	@Before
	public void getPageManager() {
		pm = (PageManager) context.getBean("pageManager");
	}

	/**
	 * Returns each hit's full name, path/title, in order.
	 */
	private List search(String keyWord) throws Exception {
		run("GET", "/search.do", "keyWord", keyWord);
		List hits = ((SearchForm) request.getAttribute("searchForm")).getHits();
		List names = new ArrayList();
		for (int i = 0; i < hits.size(); i++) {
			names.add(((SearchResult) hits.get(i)).getPath());
		}
		return names;
	}

	private void put(PageManager manager, String path, String title, String content) throws Exception {
		Page page = new Page();
		page.setPath(path);
		page.setTitle(title);
		page.setContent(content);
		manager.putPage(page);
		// Keeps every page's modification time distinct.
		Thread.sleep(20);
	}

	@Test
	public void aSavedPageIsFoundAtOnce() throws Exception {
		put(pm, "", "日本語のページ", "今日は検索の試験をします。");
		put(pm, "日本語のページ", "English", "The quick brown fox");
		assertEquals(list("日本語のページ"), search("検索"));
		// A single kanji finds the page, so matching works inside Japanese words; on the next
		// line, Brown matches brown regardless of case.
		assertEquals(list("日本語のページ"), search("験"));
		assertEquals(list("日本語のページ/English"), search("Brown"));
		// Space-separated words must all occur in the same page; 今日 and fox occur only in
		// different pages, so they find nothing.
		assertEquals(list("日本語のページ"), search("今日 試験"));
		assertEquals(list(), search("今日 fox"));
		assertEquals(list(), search("見つからない"));
		assertEquals(list(), search(""));
		// Query syntax characters give no hits rather than an error.
		assertEquals(list(), search("C++ (AND"));
		put(pm, "", "日本語のページ", "書き換えた");
		// Rewriting a page replaces its indexed text.
		assertEquals(list(), search("検索"));
		assertEquals(list("日本語のページ"), search("書き換え"));
	}

	@Test
	public void createIndexFindsPagesWrittenPastTheIndex() throws Exception {
		assertEquals(list(), search("anything"));
		// This bean writes the page without updating the index.
		put((PageManager) context.getBean("filePageManager"), "", "裏口", "索引を通らないページ");
		assertEquals(list(), search("索引"));
		run("GET", "/createIndex.do");
		assertEquals(list("裏口"), search("索引"));
	}

	@Test
	public void rssListsTheNewestPagesInBothVersions() throws Exception {
		for (int i = 1; i <= 11; i++) {
			put(pm, "", "Page" + i, "text");
		}
		Document rss10 = feed(null);
		assertEquals("rdf:RDF", rss10.getDocumentElement().getTagName());
		NodeList links = rss10.getElementsByTagName("link");
		assertEquals(11, links.getLength());
		// item(0) is the channel's link, so items start at 1; eleven pages give ten items, newest
		// first, from Page11 down to Page2, and Page1 is dropped.
		assertEquals("http://localhost:8080/view.do?page=Page11", links.item(1).getTextContent());
		assertEquals("http://localhost:8080/view.do?page=Page2", links.item(10).getTextContent());
		Document rss091 = feed("0.91");
		assertEquals("0.91", rss091.getDocumentElement().getAttribute("version"));
		assertEquals(11, rss091.getElementsByTagName("link").getLength());
		put(pm, "", "新しいページ", "text");
		// Item links use the page's encoded path.
		String link = "http://localhost:8080/view.do?page=" + pm.encodePath("新しいページ");
		assertEquals(link, feed("0.91").getElementsByTagName("link").item(1).getTextContent());
		Document newest = feed(null);
		assertEquals(link, newest.getElementsByTagName("link").item(1).getTextContent());
		// the item's date reads back to the page's time, to the second
		String date = newest.getElementsByTagName("description").item(1).getTextContent();
		// Truncates the page time to whole seconds; for example, 12345 ms compares as 12000.
		assertEquals(pm.getPage("新しいページ").getLastModified().getTime() / 1000 * 1000, DateUtils.parseISODateTime(date).getTimeInMillis());
	}

	private Document feed(String version) throws Exception {
		// With no version parameter, rss.do returns the RSS 1.0 rdf:RDF document.
		run("GET", "/rss.do", version == null ? new String[0] : new String[] {"version", version});
		String body = ((RSSForm) request.getAttribute("rssForm")).getBody();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
	}

	private static List list(String... names) {
		List result = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			result.add(names[i]);
		}
		return result;
	}
}
