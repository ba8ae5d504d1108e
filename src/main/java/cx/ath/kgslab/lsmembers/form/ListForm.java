package cx.ath.kgslab.lsmembers.form;

import cx.ath.kgslab.lsmembers.MemberInfo;

import org.apache.struts.action.ActionForm;

public class ListForm extends ActionForm {
    private MemberInfo[] memberList;

    /**
     * @return Returns the memberList.
     */
    public MemberInfo[] getMemberList() {
        return memberList;
    }

    /**
     * @param memberList The memberList to set.
     */
    public void setMemberList(MemberInfo[] memberList) {
        this.memberList = memberList;
    }
}
