/*
 * Holds a link target and a flag, false by default, marking whether the link is a URI.
 */
package cx.ath.kgslab.wiki;

public class Keyword {
	private String link;
	private boolean uri = false;

	public String getLink() {
		return link;
	}
	public boolean isUri() {
		return uri;
	}
	public void setLink(String string) {
		link = string;
	}
	public void setUri(boolean uri) {
		this.uri = uri;
	}
}
