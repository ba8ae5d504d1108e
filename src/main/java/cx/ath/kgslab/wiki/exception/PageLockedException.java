/*
 * Checked exception whose four constructors only forward an optional message and cause to
 * Exception.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページがロックされている場合にスローされる例外です。
 *
 */
public class PageLockedException extends Exception {
	public PageLockedException() {
		super();
	}
	public PageLockedException(String message) {
		super(message);
	}
	public PageLockedException(Throwable cause) {
		super(cause);
	}
	public PageLockedException(String message, Throwable cause) {
		super(message, cause);
	}

}
