/*
 * Adds the member built from the submitted EditForm fields to the shared member list and writes
 * the list out, then forwards to "success".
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

/**
 * MODEL: EditForm
 */
public class RegistAction extends ActionSupport {

    /*
     * (非 Javadoc)
     *
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        EditForm editForm = (EditForm) form;

        // EditForm's setters write straight into this MemberInfo, so it already holds the posted
        // name, password and other values.
        MemberInfo target = editForm.getMemberInfo();

        WebApplicationContext wac = getWebApplicationContext();

        MemberList memberList = (MemberList)wac.getBean("lsMemberList");
        memberList.getMemberList();
        memberList.addMemberInfo(target); // add target to the list
        // Saving runs after the add so the written data includes the new member.
        memberList.saveMembers();
        return mapping.findForward("success");
    }
}
