/*
 * Prepares the form for entering a new bug: it looks up the product named in the submitted form,
 * copies that product's component, version and platform lists into the form as arrays for the
 * page's choices, and forwards to the "success" mapping.
 */
package cx.ath.kgslab.bugtrack.action;

import cx.ath.kgslab.bugtrack.BugManager;
import cx.ath.kgslab.bugtrack.form.BugForm;
import cx.ath.kgslab.bugtrack.xml.Bugtrack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.ActionSupport;

public class CreateAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		BugForm bugForm = (BugForm)form;
		String product = bugForm.getProduct();
		// The manager is fetched from the Spring web application context by bean name, so a bean
		// called "bugManager" must exist there.
		BugManager bugMan = (BugManager)getWebApplicationContext().getBean("bugManager");
		Bugtrack track = bugMan.getProduct(product);
		bugForm.setComponents(track.getComponent());
		bugForm.setVersions(track.getVersion());
		bugForm.setPlatforms(track.getPlatform());
		return mapping.findForward("success");
	}
}
