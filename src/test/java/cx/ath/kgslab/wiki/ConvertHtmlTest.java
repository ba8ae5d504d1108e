/*
 * Checks the wiki converter against exact HTML, both for block syntax with a generated table of
 * contents and for inline links, plugins and escapes. Each converter runs over the context's
 * pageManager after a page with path Top and title 子 is stored, so the relative link ./子 from page
 * Top reaches an existing page.
 */
package cx.ath.kgslab.wiki;

import static org.junit.Assert.*;

import cx.ath.kgslab.WebAppContextTestCase;
import cx.ath.kgslab.wiki.pages.Page;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ConvertHtmlTest extends WebAppContextTestCase {

	private ConvertHtml converter(String page) throws Exception {
		PageManager pm = (PageManager) context.getBean("pageManager");
		Page other = new Page();
		other.setPath("Top");
		other.setTitle("子");
		pm.putPage(other);
		return new ConvertHtml(context, page, new MockHttpServletRequest(), new MockHttpServletResponse());
	}

	@Test
	public void convertsBlocksWithATableOfContents() throws Exception {
		ConvertHtml c = converter("Top");
		// One, two and three asterisks become h2, h3 and h4, with ids head0, head1 and head2 in
		// order; the TOC nests its lists to match the levels.
		String html = c.convert("&contents;\n*一\n段落\n続き\n\n**二\n-a\n--b\n-c\n+n\n:用語|説明\n:|続き\n pre <x>\n***三");
		String toc = "<ul class=\"contents\">\n<li><a href=\"#head0\">一</a><ul class=\"contents\">\n"
				+ "<li><a href=\"#head1\">二</a><ul class=\"contents\">\n<li><a href=\"#head2\">三</a>"
				+ "</li>\n</ul>\n</li>\n</ul>\n</li>\n</ul>\n";
		assertEquals(toc, c.getBody().createTOC());
		assertEquals(toc + "\n<h2 id=\"head0\">一</h2>\n<p>段落\n続き</p>\n<h3 id=\"head1\">二</h3>\n"
				+ "<ul>\n<li>a<ul>\n<li>b</li>\n</ul>\n</li>\n<li>c</li>\n</ul>\n<ol>\n<li>n</li>\n</ol>\n"
				+ "<dl>\n<dt>用語</dt>\n<dd>説明</dd>\n<dd>続き</dd>\n</dl>\n<pre>\npre &lt;x&gt;\n</pre>\n"
				+ "<h4 id=\"head2\">三</h4>\n", html);
	}

	@Test
	public void convertsLinksPluginsAndEscapes() throws Exception {
		ConvertHtml c = converter("Top");
		// An existing page links to view.do with its encoded path, and an unknown WikiName gets a
		// trailing edit "?". A bare & is escaped, but &amp; and &#38; pass through. aFrontPage,
		// preceded by a Latin letter, stays plain, while 日本語FrontPage is linked.
		assertEquals("<a href=\"/view.do?page=Top%2F%E5%AD%90\">別名</a> "
				+ "NewPage<a href=\"/edit.do?page=NewPage\">?</a> 日本語FrontPage<a href=\"/edit.do?page=FrontPage\">?</a> "
				+ "x<br />&amp;x(1); &amp; &amp; &#38; &lt;b&gt;&quot;&#39; aFrontPage "
				+ "<span style=\"color:red;\">&lt;i&gt;</span><span class=\"error\">&amp;color: パラメータが不正です。(1;)</span>",
				c.convertInline("[[別名>./子]] NewPage 日本語FrontPage x&br;&x(1); & &amp; &#38; <b>\"' aFrontPage "
						+ "&color(red){<i>};&color(1;){t};"));
	}
}
