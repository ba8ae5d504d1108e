/*
 * Loads the bugs of the product named in the list form through the Spring-managed "bugManager"
 * bean, stores that list in the form for the page, and forwards to "success".
 */
package cx.ath.kgslab.bugtrack.action;

import cx.ath.kgslab.bugtrack.BugManager;
import cx.ath.kgslab.bugtrack.form.BugListForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.struts.ActionSupport;

public class ListAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		BugListForm listForm = (BugListForm)form;
		BugManager bugMan = (BugManager)getWebApplicationContext().getBean("bugManager");
		// The product is whatever the request bound, or null if it sent none, and is passed to the
		// manager unchanged.
		List bugs = bugMan.getBugList(listForm.getProduct());
		listForm.setBugList(bugs);
		return mapping.findForward("success");
	}
}
