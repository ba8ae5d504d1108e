package cx.ath.kgslab.wiki.exception;

/**
 * 添付ファイルサイズが大きすぎる場合にスローされます。
 *
 */
public class AttachFileTooLargeException extends AttachFileOutputException {
	/**
	 * コンストラクタです。
	 */
	public AttachFileTooLargeException() {
		super();
	}
	/**
	 * コンストラクタです。
	 * @param message エラーメッセージ
	 */
	public AttachFileTooLargeException(String message) {
		super(message);
	}
	/**
	 * コンストラクタです。
	 * @param cause 例外の原因
	 */
	public AttachFileTooLargeException(Throwable cause) {
		super(cause);
	}
	/**
	 * コンストラクタです。
	 * @param message エラーメッセージ
	 * @param cause 例外の原因
	 */
	public AttachFileTooLargeException(String message, Throwable cause) {
		super(message, cause);
	}

}
