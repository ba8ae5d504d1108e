/*
 * Checked exception whose four constructors pass an optional message and cause unchanged to
 * Exception.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページが既に存在する場合にスローされる例外です。
 *
 */
public class PageAlreadyExistsException extends Exception {
	public PageAlreadyExistsException() {
		super();
	}
	public PageAlreadyExistsException(String message) {
		super(message);
	}
	public PageAlreadyExistsException(Throwable cause) {
		super(cause);
	}
	public PageAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

}
