/*
 * Servlet filter that demands a session login for requests matching configured patterns. init
 * reads whitespace-separated patterns, an optional login page path and a shared password. doFilter
 * asks loginCheck, which logs in any request carrying a userid and the matching password, and
 * otherwise refuses pattern-matching requests whose session has no login_info. A refused request
 * has its context-relative path and a copy of its parameters saved in the session before the
 * redirect to the login page. The next request that passes gets those saved parameters in place of
 * its own, once, through ReplaceRequestWrapper.
 */
package cx.ath.kgslab.wiki.login;

import cx.ath.kgslab.webutil.ReplaceRequestWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginFilter implements Filter {
	List patterns = null;
	String loginPage = "/form/login/login.jsp";
	String password = null;

	public void init(FilterConfig config) throws ServletException {
		String param = config.getInitParameter("patterns");
		// The patterns parameter must be set, and because tokens split on spaces, tabs and
		// newlines, no single pattern can contain whitespace.
		StringTokenizer tokens = new StringTokenizer(param, " \t\n");
		patterns = new ArrayList(tokens.countTokens());
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			patterns.add(token);
		}
		String page = config.getInitParameter("loginPage");
		if (page != null && page.length() > 0) {
			loginPage = page;
		}
		// With no password configured this stays null, and no login attempt can succeed because
		// equals(null) is false.
		password = config.getInitParameter("password");
	}

	/* (非 Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		HttpSession session = req.getSession();

		if (!loginCheck(req, session)) {
			// The path is stored relative to the context, so the URI /wiki/edit.do in context
			// /wiki is saved as /edit.do.
			session.setAttribute("filtered_action", req.getRequestURI().substring(req.getContextPath().length()));
			Map map = request.getParameterMap();
			Iterator ite = map.keySet().iterator();
			// The entries go into a fresh HashMap so that they outlive this request; the value
			// objects themselves are shared, not copied.
			Map newMap = new HashMap(map.size());
			while (ite.hasNext()) {
				String key = (String) ite.next();
				Object value = map.get(key);
				
				newMap.put(key, value);
			}
			session.setAttribute("filtered_params", newMap);
			res.sendRedirect(new StringBuffer(req.getContextPath()).append(loginPage).toString());
			return;
		}

		// The saved parameters are cleared right after wrapping, so they replace the parameters of
		// just one later request.
		Object obj = session.getAttribute("filtered_params");
		if (obj != null) {
			request = new ReplaceRequestWrapper(req, (Map) obj);
			session.setAttribute("filtered_params", null);
		}
		chain.doFilter(request, response);
	}

	private boolean loginCheck(HttpServletRequest req, HttpSession session) {
		String userId = req.getParameter("userid");
		String password = req.getParameter("password");
		// A login attempt succeeds on any URL; without one, a request is refused only when it
		// matches a pattern and the session lacks login_info.
		if (userId != null && password != null && password.equals(this.password)) {	// try to login
			session.setAttribute("login_info", userId);
		} else if (patternCheck(req) && session.getAttribute("login_info") == null) {
			return false;
		}
		return true;
	}
	private boolean patternCheck(HttpServletRequest req) {
		Iterator ite = patterns.iterator();
		boolean result = false;
		while (ite.hasNext() && !result) {
			String pattern = (String) ite.next();
			StringTokenizer tokens = new StringTokenizer(pattern, "&");
			boolean check = true;
			while (tokens.hasMoreTokens() && check) {
				String token = tokens.nextToken();
				check = tokenCheck(req, token, check);
			}
			if (check) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * A token with '=' after its first character tests a parameter; anything else, including "=x",
	 * is compared with the last servlet path segment, so "/page/edit.do" matches "edit.do".
	 */
	private boolean tokenCheck(HttpServletRequest req, String token, boolean check) {
		int idx = token.indexOf('=');
		if (idx > 0) {
			check = checkRequestParam(req, token, idx, check);
		} else {
			check = checkRequestURI(req, token, check);
		}
		return check;
	}
	private boolean checkRequestURI(HttpServletRequest req, String token,
			boolean check) {
		String uri = req.getServletPath();
		int idx = uri.lastIndexOf('/');
		if (idx >= 0) {
			uri = uri.substring(idx + 1);
		}
		if (!uri.equals(token)) {
			check = false;
		}
		return check;
	}
	private boolean checkRequestParam(HttpServletRequest req, String token,
			int idx, boolean check) {
		// For example, "cmd!=view" fails when cmd is view; a missing parameter makes "cmd=view"
		// fail and "cmd!=view" hold.
		String name = token.substring(0, idx);
		String value = token.substring(idx + 1);
		// 条件の否定の場合は、末尾に「!」を持ちます。
		boolean not = name.endsWith("!");
		if (not) {
			name = name.substring(0, name.length() - 1);
		}
		boolean equal = value.equals(req.getParameter(name));
		
		if (not ? equal : !equal) {
			check = false;
		}
		return check;
	}

	public void destroy() {
		
	}

}
