/*
 * Checked exception for a page that does not exist; renamePage throws it when the source page
 * cannot be read.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページが見つからない場合にスローされる例外です。
 *
 */
public class PageNotFoundException extends Exception {
	public PageNotFoundException() {
		super();
	}
	public PageNotFoundException(String message) {
		super(message);
	}
	public PageNotFoundException(Throwable cause) {
		super(cause);
	}
	public PageNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
