/*
 * Struts action that rebuilds the whole search index. It looks up the searchManager bean in the
 * Spring web context, calls createIndex and forwards to success.
 */
package cx.ath.kgslab.wiki.search.struts.action;

import cx.ath.kgslab.wiki.search.SearchManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.struts.ActionSupport;

public class CreateIndexAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		BeanFactory factory = getWebApplicationContext();
		SearchManager searchMan = (SearchManager) factory.getBean("searchManager");
		// Any exception from the rebuild propagates out of execute to Struts, and no forward is
		// returned.
		searchMan.createIndex();
		return mapping.findForward("success");
	}

}
