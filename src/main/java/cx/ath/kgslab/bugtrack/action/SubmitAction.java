/*
 * Checks the bug form's submit, stores it and then redirects to the stored bug. The form's id
 * chooses the path: an id below zero files a new bug through the bugManager bean's addBug, and any
 * other id sends the change to updateBug for the bug with that id. When a check fails, the request
 * goes back to the same form with the error messages saved on it.
 */
package cx.ath.kgslab.bugtrack.action;

import cx.ath.kgslab.bugtrack.BugManager;
import cx.ath.kgslab.bugtrack.form.BugForm;
import cx.ath.kgslab.bugtrack.xml.Bug;
import cx.ath.kgslab.bugtrack.xml.Message;
import cx.ath.kgslab.bugtrack.xml.types.ImportanceType;
import cx.ath.kgslab.bugtrack.xml.types.StatusType;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionRedirect;
import org.springframework.web.struts.ActionSupport;

/**
 * Takes the bug form's submit. Its one command, "addComment" (the form's default), stores the
 * message: a form without an id (-1) files a new bug, otherwise the message, status and importance
 * go to the bug with that id. Any other command stores nothing and shows the form again.
 */
public class SubmitAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		BugForm bugForm = (BugForm)form;
		boolean create = bugForm.getId() < 0;
		// A command other than addComment goes back to the form before any check runs, so no
		// messages are saved and nothing is stored.
		if (!"addComment".equals(bugForm.getCommand())) {
			return mapping.findForward(create ? "create" : "edit");
		}
		ActionMessages errors = new ActionMessages();
		if (create && bugForm.getSubject().trim().length() == 0) {
			// The false flag makes Struts show this string as it stands instead of looking it up
			// as a resource key. The subject is required only when a new bug is filed.
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("件名を入力してください。", false));
		}
		if (bugForm.getMessage().trim().length() == 0) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("本文を入力してください。", false));
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward(create ? "create" : "edit");
		}
		Message message = new Message();
		message.setSubject(bugForm.getSubject());
		message.setText(bugForm.getMessage());
		message.setReporter(bugForm.getReporter());
		message.setDate(new Date());
		Bug bug = bugForm.getBug();
		// valueOf needs the form's value to be exactly a constant name, such as NEW or CRITICAL;
		// any other string throws IllegalArgumentException.
		bug.setStatus(StatusType.valueOf(bugForm.getStatus()));
		bug.setImportance(ImportanceType.valueOf(bugForm.getImportance()));
		bug.addMessage(message);
		BugManager bugMan = (BugManager)getWebApplicationContext().getBean("bugManager");
		if (create) {
			// addBug sets the new id on bug (the product's count plus one), and the redirect below
			// reads that id.
			bugMan.addBug(bugForm.getProduct(), bug);
		} else {
			bug.setId(bugForm.getId());
			// updateBug copies the component, version, platform, status and importance onto the
			// stored bug with this id and appends the new message to its messages.
			bugMan.updateBug(bugForm.getProduct(), bug);
		}
		ActionRedirect redirect = new ActionRedirect(mapping.findForward("success"));
		redirect.addParameter("product", bugForm.getProduct());
		redirect.addParameter("id", new Integer(bug.getId()));
		return redirect;
	}
}
