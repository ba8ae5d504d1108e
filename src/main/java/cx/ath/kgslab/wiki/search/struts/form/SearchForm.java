package cx.ath.kgslab.wiki.search.struts.form;

import java.util.List;

import org.apache.struts.action.ActionForm;

public class SearchForm extends ActionForm {

	String keyWord = "";
	int index = 0;
	/**
	 * Stays null until SearchAction stores the result of a search, so the view must allow for
	 * null.
	 */
	List hits = null;

	/**
	 * @return hits を戻します。
	 */
	public List getHits() {
		return hits;
	}
	/**
	 * @return index を戻します。
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @return keyWord を戻します。
	 */
	public String getKeyWord() {
		return keyWord;
	}
	/**
	 * @param hits hits を設定。
	 */
	public void setHits(List hits) {
		this.hits = hits;
	}
	/**
	 * @param index index を設定。
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * @param value keyWord を設定。
	 */
	public void setKeyWord(String value) {
		this.keyWord = value;
	}

}
