package cx.ath.kgslab.wiki.exception;

/**
 * 添付ファイルが既に存在していて上書き不可な場合には、このExceptionがスローされます。
 *
 */
public class AttachFileOverwriteException extends AttachFileOutputException {
	/**
	 * コンストラクタです。
	 */
	public AttachFileOverwriteException() {
		super();
	}
	/**
	 * コンストラクタです。
	 * @param message エラーメッセージ
	 */
	public AttachFileOverwriteException(String message) {
		super(message);
	}
	/**
	 * コンストラクタです。
	 * @param cause 例外の原因
	 */
	public AttachFileOverwriteException(Throwable cause) {
		super(cause);
	}
	/**
	 * コンストラクタです。
	 * @param message エラーメッセージ
	 * @param cause 例外の原因
	 */
	public AttachFileOverwriteException(String message, Throwable cause) {
		super(message, cause);
	}

}
