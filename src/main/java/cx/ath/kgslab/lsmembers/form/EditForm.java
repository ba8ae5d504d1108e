package cx.ath.kgslab.lsmembers.form;

import cx.ath.kgslab.lsmembers.MemberInfo;
import cx.ath.kgslab.lsmembers.xml.Charactor;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class EditForm extends ActionForm {

    MemberInfo membarInfo;

    /**
     * @return Returns the memberInfo.
     */
    public MemberInfo getMemberInfo() {
        return membarInfo;
    }
    /**
     * @param memberInfo The memberInfo to set.
     */
    public void setMemberInfo(MemberInfo memberInfo) {
        this.membarInfo = memberInfo;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.membarInfo = new MemberInfo();
    }

    /* (非 Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object arg0) {
        return membarInfo.equals(arg0);
    }

    public String getComment() {
        return membarInfo.getComment();
    }

    public String getFaceIcon() {
        return membarInfo.getFaceIcon();
    }

    public List getFaceName() {
        return membarInfo.getFaceName();
    }

    public int getFaceType() {
        return membarInfo.getFaceType();
    }

    public List getFaceValue() {
        return membarInfo.getFaceValue();
    }

    public int getGender() {
        return membarInfo.getGender();
    }

    public int getGenderIdx(String genderName) {
        return membarInfo.getGenderIdx(genderName);
    }

    public List getGenderName() {
        return membarInfo.getGenderName();
    }

    public List getGenderValue() {
        return membarInfo.getGenderValue();
    }

    public String getJob() {
        return membarInfo.getJob();
    }

    public List getJobClass() {
        return membarInfo.getJobClass();
    }

    public int getJobIdx(String jobName) {
        return membarInfo.getJobIdx(jobName);
    }
    /**
     * @return Returns the jobLevel.
     */
    public int[] getJobLevel() {
        return membarInfo.getJobLevel();
    }

    public List getJobName() {
        return membarInfo.getJobName();
    }
    /**
     * @return Returns the mainJob.
     */
    public int getMainJob() {
        return membarInfo.getMainJob();
    }
    /**
     * @return Returns the manSkill.
     */
    public int[] getManSkill() {
        return membarInfo.getManSkill();
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return membarInfo.getName();
    }
    /**
     * @return Returns the no.
     */
    public int getNo() {
        return membarInfo.getNo();
    }
    /**
     * @return Returns the password.
     */
    public String getPassword() {
        return membarInfo.getPassword();
    }

    public int getRace() {
        return membarInfo.getRace();
    }

    public int getRaceIdx(String raceName) {
        return membarInfo.getRaceIdx(raceName);
    }

    public List getRaceName() {
        return membarInfo.getRaceName();
    }

    public List getRaceValue() {
        return membarInfo.getRaceValue();
    }
    /**
     * @return Returns the rank.
     */
    public int getRank() {
        return membarInfo.getRank();
    }
    /**
     * @return Returns the realm.
     */
    public int getRealm() {
        return membarInfo.getRealm();
    }
    /**
     * @return Returns the realmIcon.
     */
    public String getRealmIcon() {
        return membarInfo.getRealmIcon();
    }

    public int getRealmIdx(String realmName) {
        return membarInfo.getRealmIdx(realmName);
    }

    public List getRealmName() {
        return membarInfo.getRealmName();
    }

    public List getRealmValue() {
        return membarInfo.getRealmValue();
    }

    public int getSkillIdx(String skillName) {
        return membarInfo.getSkillIdx(skillName);
    }
    /**
     * @return Returns the supportJob.
     */
    public int getSupportJob() {
        return membarInfo.getSupportJob();
    }

    public String getTitle() {
        return membarInfo.getTitle();
    }
    /* (非 Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return membarInfo.hashCode();
    }
    /**
     * @param comment The comment to set.
     */
    public void setComment(String comment) {
        membarInfo.setComment(comment);
    }
    /**
     * @param faceType The faceType to set.
     */
    public void setFaceType(int faceType) {
        membarInfo.setFaceType(faceType);
    }
    /**
     * @param gender The gender to set.
     */
    public void setGender(int gender) {
        membarInfo.setGender(gender);
    }
    /**
     * @param jobLevel The jobLevel to set.
     */
    public void setJobLevel(int[] jobLevel) {
        membarInfo.setJobLevel(jobLevel);
    }
    /**
     * @param mainJob The mainJob to set.
     */
    public void setMainJob(int mainJob) {
        membarInfo.setMainJob(mainJob);
    }
    /**
     * @param manSkill The manSkill to set.
     */
    public void setManSkill(int[] manSkill) {
        membarInfo.setManSkill(manSkill);
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        membarInfo.setName(name);
    }
    /**
     * @param no The no to set.
     */
    public void setNo(int no) {
        membarInfo.setNo(no);
    }
    /**
     * @param password The password to set.
     */
    public void setPassword(String password) {
        membarInfo.setPassword(password);
    }
    /**
     * @param race The race to set.
     */
    public void setRace(int race) {
        membarInfo.setRace(race);
    }
    /**
     * @param rank The rank to set.
     */
    public void setRank(int rank) {
        membarInfo.setRank(rank);
    }
    /**
     * @param realm The realm to set.
     */
    public void setRealm(int realm) {
        membarInfo.setRealm(realm);
    }
    /**
     * @param supportJob The supportJob to set.
     */
    public void setSupportJob(int supportJob) {
        membarInfo.setSupportJob(supportJob);
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        membarInfo.setTitle(title);
    }

    public Charactor toCharactor() {
        return membarInfo.toCharactor();
    }
}
