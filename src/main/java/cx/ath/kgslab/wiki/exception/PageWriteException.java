/*
 * Checked exception whose four constructors only forward an optional message and cause to
 * Exception.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページの書き込みに失敗した場合にスローされる例外です。
 *
 */
public class PageWriteException extends Exception {
	public PageWriteException() {
		super();
	}
	public PageWriteException(String message) {
		super(message);
	}
	public PageWriteException(Throwable cause) {
		super(cause);
	}
	public PageWriteException(String message, Throwable cause) {
		super(message, cause);
	}

}
