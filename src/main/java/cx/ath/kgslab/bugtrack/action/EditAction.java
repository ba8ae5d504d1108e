/*
 * Prepares the form for editing an existing bug: using the product and id already bound into the
 * form, it loads the stored bug and the product's component, version and platform lists, puts them
 * in the form, and forwards to "success".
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

public class EditAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		BugForm bugForm = (BugForm)form;
		int id = bugForm.getId();
		String product = bugForm.getProduct();
		BugManager bugMan = (BugManager)getWebApplicationContext().getBean("bugManager");
		// Replaces the blank bug that reset placed in the form with the stored one for this
		// product and id.
		bugForm.setBug(bugMan.getBug(product, id));
		Bugtrack track = bugMan.getProduct(product);
		bugForm.setComponents(track.getComponent());
		bugForm.setVersions(track.getVersion());
		bugForm.setPlatforms(track.getPlatform());
		return mapping.findForward("success");
	}
}
