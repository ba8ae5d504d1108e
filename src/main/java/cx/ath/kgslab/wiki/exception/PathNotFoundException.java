/*
 * Checked exception for a missing parent page; renamePage throws it when the target's parent path
 * does not exist.
 */
package cx.ath.kgslab.wiki.exception;

/**
 * ページのパスが見つからない場合にスローされる例外です。
 *
 */
public class PathNotFoundException extends Exception {
	public PathNotFoundException() {
		super();
	}
	public PathNotFoundException(String message) {
		super(message);
	}
	public PathNotFoundException(Throwable cause) {
		super(cause);
	}
	public PathNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
