/*
 * Copies the shared member list into an array on the ListForm so the view can show every member,
 * then forwards to "success".
 */
package cx.ath.kgslab.lsmembers.action;

import cx.ath.kgslab.lsmembers.MemberInfo;
import cx.ath.kgslab.lsmembers.MemberList;
import cx.ath.kgslab.lsmembers.form.ListForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

/**
 * MODEL: ListForm
 */
public class ListAction extends ActionSupport {

    /*
     * (非 Javadoc)
     *
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ListForm listForm = (ListForm) form;
        WebApplicationContext wac = getWebApplicationContext();
        MemberList memberList = (MemberList)wac.getBean("lsMemberList");
        List listNoCopy = memberList.getMemberList();
        // The array is sized to the list, so toArray fills it in place and returns it; a list of 5
        // members gives the form a 5-element array in list order, and later additions or removals
        // on the list do not change this array.
        MemberInfo[] listArray = new MemberInfo[listNoCopy.size()];
        listForm.setMemberList( (MemberInfo[]) listNoCopy.toArray(listArray));

        return mapping.findForward("success");
    }
}
