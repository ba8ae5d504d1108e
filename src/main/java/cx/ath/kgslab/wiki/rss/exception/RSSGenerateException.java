/*
 * Checked exception for feed-building failures; RSSGenerator throws it with the underlying
 * page-read or generation error as its cause.
 */
package cx.ath.kgslab.wiki.rss.exception;

public class RSSGenerateException extends Exception {

	public RSSGenerateException() {
		super();
	}

	public RSSGenerateException(String message) {
		super(message);
	}

	public RSSGenerateException(Throwable cause) {
		super(cause);
	}

	public RSSGenerateException(String message, Throwable cause) {
		super(message, cause);
	}


}
