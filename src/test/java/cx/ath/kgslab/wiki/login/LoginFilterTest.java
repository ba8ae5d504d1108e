/*
 * Tests the login filter that guards actions matching its configured patterns. A guarded request
 * without a login is stopped, its action and parameters are saved in the session, and the client
 * is redirected to the login page. A later request with the right userid and password replays the
 * saved parameters in place of its own. All requests in a test share one session, so the saved
 * action and the login carry over between calls.
 */
package cx.ath.kgslab.wiki.login;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.servlet.ServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.w3c.dom.Document;

public class LoginFilterTest {
	/**
	 * Shared across run calls; each test gets a new one.
	 */
	private MockHttpSession session = new MockHttpSession();
	private MockHttpServletResponse response;

	/**
	 * Builds the filter from just the patterns and password init parameters.
	 */
	static LoginFilter filter(String patterns, String password) throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("patterns", patterns);
		config.addInitParameter("password", password);
		LoginFilter filter = new LoginFilter();
		filter.init(config);
		return filter;
	}

	/** The filter with the init parameters web.xml gives it. */
	static LoginFilter webXmlFilter() throws Exception {
		Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp/WEB-INF/web.xml"));
		// XPath prefix selecting an init-param of the LoginFilter declaration in web.xml; the
		// parameter name and closing quote are appended below.
		String params = "//filter[filter-class='cx.ath.kgslab.wiki.login.LoginFilter']/init-param[param-name='";
		XPath xpath = XPathFactory.newInstance().newXPath();
		return filter(xpath.evaluate(params + "patterns']/param-value", webXml), xpath.evaluate(params + "password']/param-value", webXml));
	}

	/** Runs one request; returns the request handed on to the action, or null when stopped. */
	private ServletRequest run(LoginFilter filter, String action, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/wiki/" + action);
		request.setContextPath("/wiki");
		// Drops any ;jsessionid suffix from the servlet path, so "backup.do;jsessionid=1" gives
		// "/backup.do".
		request.setServletPath("/" + action.replaceAll(";.*", ""));
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// The mock chain records a request only if the filter passed it on, so null means the
		// request was stopped.
		return chain.getRequest();
	}

	@Test
	public void backupWaitsForTheLoginThenRunsWithItsOwnParameters() throws Exception {
		LoginFilter filter = webXmlFilter();
		// view.do matches none of web.xml's patterns, so it passes untouched.
		assertEquals("a", run(filter, "view.do", "page", "a").getParameter("page"));
		assertNull(run(filter, "backup.do;jsessionid=1", "page", "old"));
		assertNull(run(filter, "backup.do", "page", "日本語", "x", "1"));
		assertEquals("/wiki/form/login/login.jsp", response.getRedirectedUrl());
		// The saved action is the servlet path, without the session suffix.
		assertEquals("/backup.do", session.getAttribute("filtered_action"));

		// A wrong password is stopped and redirected to login again.
		assertNull(run(filter, "backup.do", "userid", "admin", "password", "wrong"));
		assertEquals("/wiki/form/login/login.jsp", response.getRedirectedUrl());
		assertNull(run(filter, "backup.do", "page", "日本語", "x", "1"));
		// The right credentials let through a request that carries only the saved page and x, with
		// userid and password left out.
		ServletRequest replayed = run(filter, "backup.do", "userid", "admin", "password", "admin");
		assertEquals("日本語", replayed.getParameter("page"));
		assertArrayEquals(new String[] {"1"}, replayed.getParameterValues("x"));
		assertNull(replayed.getParameter("userid"));
		assertEquals(new HashSet(Arrays.asList("page", "x")), new HashSet(Collections.list(replayed.getParameterNames())));
		assertEquals(2, replayed.getParameterMap().size());

		// Once logged in, guarded actions pass with their own parameters.
		assertEquals("b", run(filter, "createIndex.do", "page", "b").getParameter("page"));
		assertEquals("c", run(filter, "backup.do", "page", "c").getParameter("page"));
	}

	@Test
	public void patternsMatchTheActionAndEveryCondition() throws Exception {
		// Patterns are separated by a newline and whitespace, and each names an action followed by
		// &-joined conditions; = needs the value, != needs a different one, and a missing
		// parameter satisfies != but not =.
		LoginFilter filter = filter("edit.do&cmd=save\n\tupload.do&mode!=view", "pw");
		assertNull(run(filter, "edit.do", "cmd", "save"));
		assertNotNull(run(filter, "edit.do", "cmd", "view"));
		assertNotNull(run(filter, "edit.do"));
		assertNull(run(filter, "upload.do", "mode", "add"));
		assertNull(run(filter, "upload.do"));
		assertNotNull(run(filter, "upload.do", "mode", "view"));
	}
}
