/*
 * Checked exception with four constructors that hand an optional message and cause straight to
 * Exception.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページの内容が更新された場合にスローされる例外です。
 *
 */
public class PageModifiedException extends Exception {
	public PageModifiedException() {
		super();
	}
	public PageModifiedException(String message) {
		super(message);
	}
	public PageModifiedException(Throwable cause) {
		super(cause);
	}
	public PageModifiedException(String message, Throwable cause) {
		super(message, cause);
	}

}
