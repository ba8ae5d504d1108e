/*
 * URL rewriting for session tracking, with separate methods for redirect targets and ordinary
 * links.
 */
package cx.ath.kgslab.wiki;

public interface SessionUtil {
	public String encodeRedirectURL(String url);
	public String encodeURL(String url);
}
