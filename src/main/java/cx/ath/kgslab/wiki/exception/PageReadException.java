/*
 * Checked exception whose four constructors only forward an optional message and cause to
 * Exception.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページの読み込みに失敗した場合にスローされる例外です。
 *
 */
public class PageReadException extends Exception {
	public PageReadException() {
		super();
	}
	public PageReadException(String message) {
		super(message);
	}
	public PageReadException(Throwable cause) {
		super(cause);
	}
	public PageReadException(String message, Throwable cause) {
		super(message, cause);
	}

}
