/*
 * Struts action that serves the RSS feed. It fetches the rssGenerator bean from the Spring web
 * context, generates the feed for the form's version, stores the text in the form's body and
 * forwards to success.
 */
package cx.ath.kgslab.wiki.rss.struts.action;

import cx.ath.kgslab.wiki.rss.RSSGenerator;
import cx.ath.kgslab.wiki.rss.struts.form.RSSForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.struts.ActionSupport;

public class RSSAction extends ActionSupport {
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws Exception {
		RSSForm rssForm = (RSSForm) form;
		BeanFactory factory = getWebApplicationContext();
		RSSGenerator rssGen = (RSSGenerator) factory.getBean("rssGenerator");
		// RSSForm supplies 1.0 as the version when the request sets none.
		rssForm.setBody(rssGen.generate(rssForm.getVersion()));
		return mapping.findForward("success");
	}
}
