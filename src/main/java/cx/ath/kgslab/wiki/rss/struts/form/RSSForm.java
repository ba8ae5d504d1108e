/*
 * Struts form carrying the requested feed version, which defaults to RSS 1.0, and the generated
 * feed text that RSSAction stores for the view.
 */
package cx.ath.kgslab.wiki.rss.struts.form;

import cx.ath.kgslab.wiki.rss.RSSGenerator;

import org.apache.struts.action.ActionForm;

public class RSSForm extends ActionForm {

	private String version = RSSGenerator.RSS_1_0;

	private String body = "";

	public String getBody() {
		return body;
	}

	public String getVersion() {
		return version;
	}

	public void setBody(String value) {
		body = value;
	}

	public void setVersion(String value) {
		version = value;
	}

}
