/*
 * Checks a name and password against the shared member list and, on a match, loads that member
 * into the EditForm so later editing works on the stored record; the outcome selects the "success"
 * or "error" forward.
 */
package cx.ath.kgslab.lsmembers.action;

import cx.ath.kgslab.lsmembers.MemberInfo;
import cx.ath.kgslab.lsmembers.MemberList;
import cx.ath.kgslab.lsmembers.form.EditForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

public class LoginAction  extends ActionSupport {

    /*
     * (非 Javadoc)
     *
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ActionForward dispacher = null;
        EditForm editForm = (EditForm) form;

        String name = editForm.getName();
        String pass = editForm.getPassword();


        WebApplicationContext wac = getWebApplicationContext();
        MemberList memberList = (MemberList)wac.getBean("lsMemberList");

        // find target from the list
        MemberInfo target = memberList.findMemberByName(name);
        // Only the member's own password is accepted here; no master password is checked at login.
        if (target.getPassword().equals(pass)) {
            // replace editForm member
            editForm.setMemberInfo(target);
            dispacher = mapping.findForward("success");
        }
        else {
            dispacher = mapping.findForward("error");
        }
        return dispacher;
    }
}
