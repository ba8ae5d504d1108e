package cx.ath.kgslab.wiki.exception;

/**
 *
 * 添付ファイルの出力に失敗した場合にスローされる例外の基底クラスです。
 *
 */
public class AttachFileOutputException extends Exception {
	/**
	 * コンストラクタです。
	 */
	public AttachFileOutputException() {
		super();
	}
	/**
	 * コンストラクタです。
	 * @param message エラーメッセージ
	 */
	public AttachFileOutputException(String message) {
		super(message);
	}
	/**
	 * コンストラクタです。
	 * @param cause 例外の原因
	 */
	public AttachFileOutputException(Throwable cause) {
		super(cause);
	}
	/**
	 * コンストラクタです。
	 * @param message エラーメッセージ
	 * @param cause 例外の原因
	 */
	public AttachFileOutputException(String message, Throwable cause) {
		super(message, cause);
	}

}
