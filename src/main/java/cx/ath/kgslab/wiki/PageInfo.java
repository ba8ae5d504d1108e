/*
 * Abstract holder for a page's converted text, which starts empty rather than null.
 */
package cx.ath.kgslab.wiki;

public abstract class PageInfo {
	String convertedPage = "";

	public String getConvertedPage() {
		return convertedPage;
	}

	public void setConvertedPage(String string) {
		convertedPage = string;
	}

}
