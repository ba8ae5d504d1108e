/*
 * Shows one bug: it takes the product and id bound into the form, fetches that bug through the
 * "bugManager" bean and puts it in the form before forwarding to "success". Unlike the edit path
 * it loads no component, version or platform lists.
 */
package cx.ath.kgslab.bugtrack.action;

import cx.ath.kgslab.bugtrack.BugManager;
import cx.ath.kgslab.bugtrack.form.BugForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.ActionSupport;

public class ViewAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		BugForm bugForm = (BugForm)form;
		int id = bugForm.getId();
		String product = bugForm.getProduct();
		BugManager bugMan = (BugManager)getWebApplicationContext().getBean("bugManager");
		bugForm.setBug(bugMan.getBug(product, id));
		return mapping.findForward("success");
	}
}
