package cx.ath.kgslab.wiki.search.struts.form;

/**
 * One search hit: a page title, its path and its score.
 */
public class SearchResult {

	/**
	 * Fields start as "" and 0.0, so a bean made with the no-argument constructor holds no nulls.
	 */
	String title = "";

	String path = "";

	float score = 0.0f;

	public SearchResult() {
		super();
	}

	/**
	 * Values are stored exactly as passed.
	 */
	public SearchResult(String title, String path, float score) {
		this.title = title;
		this.path = path;
		this.score = score;
	}

	/**
	 * @return score を戻します。
	 */
	public float getScore() {
		return score;
	}

	/**
	 * @return title を戻します。
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param score
	 *            score を設定。
	 */
	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * @param title
	 *            title を設定。
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return path を戻します。
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path
	 *            path を設定。
	 */
	public void setPath(String path) {
		this.path = path;
	}

}
