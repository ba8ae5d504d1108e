/*
 * Wraps a servlet request so that every parameter lookup reads only the given map of names to
 * String[] values. The wrapped request's own parameters are never consulted.
 */
package cx.ath.kgslab.webutil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * リクエストのパラメータを、与えられたマップ(名前から String[] へ)の内容に置き換えます。
 */
public class ReplaceRequestWrapper extends HttpServletRequestWrapper {
	private Map params = null;

	public ReplaceRequestWrapper(HttpServletRequest request, Map params) {
		super(request);
		this.params = params;
	}

	public String getParameter(String name) {
		String[] values = getParameterValues(name);
		// Returns the first value, and null when the name is absent or maps to an empty array.
		return values == null || values.length == 0 ? null : values[0];
	}

	public String[] getParameterValues(String name) {
		return (String[]) params.get(name);
	}

	public Enumeration getParameterNames() {
		return Collections.enumeration(params.keySet());
	}

	public Map getParameterMap() {
		return Collections.unmodifiableMap(params);
	}
}
