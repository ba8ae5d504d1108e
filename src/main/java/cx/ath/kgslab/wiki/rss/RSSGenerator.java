/*
 * Builds an RSS feed of recently modified wiki pages and caches the text per version in an ehcache
 * cache. Spring injects the page manager and cache manager, then afterPropertiesSet registers this
 * object as a page-change listener, so each change calls modified() and raises pagesModified. When
 * that flag is up, generate(version) first empties the whole cache. It then returns the cached
 * text for the version, or builds a channel from the configured properties and the page manager's
 * list, renders it and caches it. Setters trim their input, and setLink also derives the
 * slash-terminated uri used for item links.
 */
package cx.ath.kgslab.wiki.rss;

import churchillobjects.rss4j.RssChannel;
import churchillobjects.rss4j.RssChannelItem;
import churchillobjects.rss4j.RssDocument;
import churchillobjects.rss4j.generator.RssGenerationException;
import churchillobjects.rss4j.generator.RssGenerator;

import cx.ath.kgslab.util.DateUtils;
import cx.ath.kgslab.wiki.AbstractPageManager;
import cx.ath.kgslab.wiki.PageChangeListener;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.rss.exception.RSSGenerateException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.springframework.beans.factory.InitializingBean;

public class RSSGenerator implements PageChangeListener, InitializingBean {

	public static final String RSS_0_91 = "0.91";

	public static final String RSS_1_0 = "1.0";

	protected static final String RSS = "RSS_OUT";

	String title = null;

	String copyright = null;

	String description = null;

	String language = null;

	String link = null;

	String uri = null;

	String webmaster = null;

	PageManager pageManager = null;

	private CacheManager cacheManager = null;

	/**
	 * Starts true, so the first generate() call empties the cache before reading from it.
	 */
	boolean pagesModified = true;

	/**
	 * Maps null to "" and trims, so the length checks in generate() skip fields set to blank or
	 * whitespace-only values.
	 */
	private String nullToBlank(String src) {
		return src != null ? src.trim() : "";
	}

	public String generate() throws RSSGenerateException {
		return generate(RSS_1_0);
	}

	/**
	 * Synchronized so concurrent requests do not interleave clearing, lookup and rebuild;
	 * modified() is not synchronized and may raise the flag at any moment.
	 */
	public synchronized String generate(String version) throws RSSGenerateException {
		Cache cache = getCache();
		String result = null;
		try {
			// A page change drops the feeds of every version; the next request of each rebuilds.
			if (pagesModified) {
				pagesModified = false;
				cache.removeAll();
			}
			// The cache key is the version string, so 0.91 and 1.0 feeds are held side by side; a
			// cache exception here leaves result null and forces a rebuild.
			Element element = cache.get(version);
			if (element != null) {
				result = (String) element.getValue();
			}
		} catch (IllegalStateException e) {
		} catch (CacheException e) {
		}
		// Rebuilds when nothing was cached for this version, or when modified() raised the flag
		// again after it was cleared above.
		if (pagesModified || result == null) {
			RssDocument document = new RssDocument(version);
			RssChannel channel = new RssChannel();
			document.addChannel(channel);
			channel.setChannelLastBuildDate(DateUtils.formatISODateTime(new Date()));
			if (title != null && title.length() > 0) {
				channel.setChannelTitle(title);
			}
			if (copyright != null && copyright.length() > 0) {
				channel.setChannelCopyright(copyright);
			}
			if (description != null && description.length() > 0) {
				channel.setChannelDescription(description);
			}
			if (language != null && language.length() > 0) {
				channel.setChannelLanguage(language);
			}
			if (link != null && link.length() > 0) {
				// One link value fills both the channel link and the channel URI.
				channel.setChannelLink(link);
				channel.setChannelUri(link);
			}
			if (webmaster != null && webmaster.length() > 0) {
				channel.setChannelWebmaster(webmaster);
			}
			try {
				// Items follow the order of the list the page manager returns for the argument 10;
				// a read failure surfaces as RSSGenerateException with the cause kept.
				List pageList = pageManager.getModifiedPageList(10);
				for (Iterator i = pageList.iterator(); i.hasNext();) {
					channel.addItem(convertPageToChannelItem((Page) i.next()));
				}
				result = RssGenerator.generateRss(document);
				// Caches the new text under the version, so later calls return it until the next
				// page change.
				cache.put(new Element(version, result));
			} catch (PageReadException e) {
				throw new RSSGenerateException("RSSの生成に失敗しました", e);
			} catch (RssGenerationException e) {
				throw new RSSGenerateException("RSSの生成に失敗しました", e);
			}
		}
		return result;
	}

	private RssChannelItem convertPageToChannelItem(Page page) throws Error {
		RssChannelItem channelItem = new RssChannelItem();
		// The item title is the page path joined with its title.
		String path = AbstractPageManager.concatPath(page.getPath(), page.getTitle());
		channelItem.setItemTitle(path);
		try {
			// The link is uri, then view.do?page=, then the encoded path; for example, link
			// "site/wiki" gives "site/wiki/view.do?page=" followed by the encoding.
			channelItem.setItemLink(new StringBuffer(String.valueOf(uri)).append("view.do?page=").append(pageManager.encodePath(path))
					.toString());
		} catch (UnsupportedEncodingException e) {
			// ここには来ない
			throw new Error(e);
		}
		// The description carries the page's last-modified time in ISO form rather than any page
		// text.
		channelItem.setItemDescription(DateUtils.formatISODateTime(page.getLastModified()));
		return channelItem;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getDescription() {
		return description;
	}

	public String getLanguage() {
		return language;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	public String getWebmaster() {
		return webmaster;
	}

	public void setCopyright(String value) {
		copyright = nullToBlank(value);
	}

	public void setDescription(String value) {
		description = nullToBlank(value);
	}

	public void setLanguage(String value) {
		language = nullToBlank(value);
	}

	public void setLink(String value) {
		link = nullToBlank(value);
		// Keeps link as trimmed but derives a uri ending in a slash: "site/wiki" gives
		// "site/wiki/", while "site/wiki/" is used as it is.
		if (!link.endsWith("/")) {
			uri = new StringBuffer(link).append("/").toString();
		} else {
			uri = link;
		}
	}

	public void setTitle(String value) {
		title = nullToBlank(value);
	}

	public void setWebmaster(String value) {
		webmaster = nullToBlank(value);
	}

	/**
	 * @return pageManager を戻します。
	 */
	public PageManager getPageManager() {
		return pageManager;
	}

	/**
	 * @param pageManager
	 *            pageManager を設定。
	 */
	public void setPageManager(PageManager pageManager) {
		this.pageManager = pageManager;
	}

	public void modified() {
		// The page-change callback only raises the flag and leaves clearing the cache to the next
		// generate().
		pagesModified = true;
	}

	private Cache getCache() throws IllegalStateException {
		// Looks up the cache named RSS_OUT and creates it on first use, holding up to 3 entries in
		// memory without disk overflow; a CacheException is swallowed and whatever was assigned so
		// far is returned.
		Cache cache = null;
		try {
			cache = cacheManager.getCache(RSS);
			if (cache == null) {
				cache = new Cache(RSS, 3, false, false, 0, 0);
				cacheManager.addCache(cache);
			}
		} catch (CacheException e) {
		}
		return cache;
	}

	/**
	 * @return cacheManager を戻します。
	 */
	public CacheManager getCacheManager() {
		return cacheManager;
	}

	/**
	 * @param cacheManager
	 *            cacheManager を設定。
	 */
	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public void afterPropertiesSet() throws Exception {
		// Needs pageManager to be set first; registering here routes every page change to
		// modified().
		pageManager.addPageChangeListener(this);
	}

}
