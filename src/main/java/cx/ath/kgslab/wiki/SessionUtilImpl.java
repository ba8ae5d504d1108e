/*
 * Delegates both encodings to a servlet response. A null response makes each method return the URL
 * unchanged, so the class also works outside a request.
 */
package cx.ath.kgslab.wiki;

import javax.servlet.http.HttpServletResponse;

public class SessionUtilImpl implements SessionUtil {
	HttpServletResponse response;

	public SessionUtilImpl(HttpServletResponse res) {
		response = res;
	}

	public String encodeRedirectURL(String url) {
		if (response != null) {
			return response.encodeRedirectURL(url);
		}
		return url;
	}

	public String encodeURL(String url) {
		if (response != null) {
			return response.encodeURL(url);
		}
		return url;
	}
}
