package cx.ath.kgslab.lsmembers.form;

import cx.ath.kgslab.lsmembers.MemberInfo;
import cx.ath.kgslab.lsmembers.xml.Charactor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EditForm extends ActionForm {

    MemberInfo memberInfo;

    /**
     * @return Returns the memberInfo.
     */
    public MemberInfo getMemberInfo() {
        return memberInfo;
    }
    /**
     * @param memberInfo The memberInfo to set.
     */
    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.memberInfo = new MemberInfo();
    }

    /* (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object arg0) {
        return memberInfo.equals(arg0);
    }

    public String getComment() {
        return memberInfo.getComment();
    }

    public String getFaceIcon() {
        return memberInfo.getFaceIcon();
    }

    public List getFaceName() {
        return memberInfo.getFaceName();
    }

    public int getFaceType() {
        return memberInfo.getFaceType();
    }

    public List getFaceValue() {
        return memberInfo.getFaceValue();
    }

    public int getGender() {
        return memberInfo.getGender();
    }

    public int getGenderIdx(String genderName) {
        return memberInfo.getGenderIdx(genderName);
    }

    public List getGenderName() {
        return memberInfo.getGenderName();
    }

    public List getGenderValue() {
        return memberInfo.getGenderValue();
    }

    public String getJob() {
        return memberInfo.getJob();
    }

    public List getJobClass() {
        return memberInfo.getJobClass();
    }

    public int getJobIdx(String jobName) {
        return memberInfo.getJobIdx(jobName);
    }
    /**
     * @return Returns the jobLevel.
     */
    public int[] getJobLevel() {
        return memberInfo.getJobLevel();
    }

    public List getJobName() {
        return memberInfo.getJobName();
    }
    /**
     * @return Returns the mainJob.
     */
    public int getMainJob() {
        return memberInfo.getMainJob();
    }
    /**
     * @return Returns the manSkill.
     */
    public int[] getManSkill() {
        return memberInfo.getManSkill();
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return memberInfo.getName();
    }
    /**
     * @return Returns the no.
     */
    public int getNo() {
        return memberInfo.getNo();
    }
    /**
     * @return Returns the password.
     */
    public String getPassword() {
        return memberInfo.getPassword();
    }

    public int getRace() {
        return memberInfo.getRace();
    }

    public int getRaceIdx(String raceName) {
        return memberInfo.getRaceIdx(raceName);
    }

    public List getRaceName() {
        return memberInfo.getRaceName();
    }

    public List getRaceValue() {
        return memberInfo.getRaceValue();
    }
    /**
     * @return Returns the rank.
     */
    public int getRank() {
        return memberInfo.getRank();
    }
    /**
     * @return Returns the realm.
     */
    public int getRealm() {
        return memberInfo.getRealm();
    }
    /**
     * @return Returns the realmIcon.
     */
    public String getRealmIcon() {
        return memberInfo.getRealmIcon();
    }

    public int getRealmIdx(String realmName) {
        return memberInfo.getRealmIdx(realmName);
    }

    public List getRealmName() {
        return memberInfo.getRealmName();
    }

    public List getRealmValue() {
        return memberInfo.getRealmValue();
    }

    public int getSkillIdx(String skillName) {
        return memberInfo.getSkillIdx(skillName);
    }
    /**
     * @return Returns the supportJob.
     */
    public int getSupportJob() {
        return memberInfo.getSupportJob();
    }

    public String getTitle() {
        return memberInfo.getTitle();
    }
    /* (非 Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return memberInfo.hashCode();
    }
    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment) {
        memberInfo.setComment(comment);
    }
    /**
     * @param faceType The faceType to set.
     */
    public void setFaceType(int faceType) {
        memberInfo.setFaceType(faceType);
    }
    /**
     * @param gender The gender to set.
     */
    public void setGender(int gender) {
        memberInfo.setGender(gender);
    }
    /**
     * @param jobLevel The jobLevel to set.
     */
    public void setJobLevel(int[] jobLevel) {
        memberInfo.setJobLevel(jobLevel);
    }
    /**
     * @param mainJob The mainJob to set.
     */
    public void setMainJob(int mainJob) {
        memberInfo.setMainJob(mainJob);
    }
    /**
     * @param manSkill The manSkill to set.
     */
    public void setManSkill(int[] manSkill) {
        memberInfo.setManSkill(manSkill);
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        memberInfo.setName(name);
    }
    /**
     * @param no The no to set.
     */
    public void setNo(int no) {
        memberInfo.setNo(no);
    }
    /**
     * @param password The password to set.
     */
    public void setPassword(String password) {
        memberInfo.setPassword(password);
    }
    /**
     * @param race The race to set.
     */
    public void setRace(int race) {
        memberInfo.setRace(race);
    }
    /**
     * @param rank The rank to set.
     */
    public void setRank(int rank) {
        memberInfo.setRank(rank);
    }
    /**
     * @param realm The realm to set.
     */
    public void setRealm(int realm) {
        memberInfo.setRealm(realm);
    }
    /**
     * @param supportJob The supportJob to set.
     */
    public void setSupportJob(int supportJob) {
        memberInfo.setSupportJob(supportJob);
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        memberInfo.setTitle(title);
    }

    public Charactor toCharactor() {
        return memberInfo.toCharactor();
    }
}
