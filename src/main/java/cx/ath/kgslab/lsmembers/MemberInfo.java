/*
 * Holds one member in two forms. In memory, race, gender, face, realm and jobs are int indexes
 * into fixed name lists; in a Charactor they are the names themselves. The Charactor constructor
 * turns each name into an index with indexOf, and toCharactor turns each index back into a name
 * with get. The name and value lists give a form the labels and the option values "0".."n-1" that
 * match those indexes.
 */
package cx.ath.kgslab.lsmembers;

import cx.ath.kgslab.lsmembers.xml.Charactor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One member of the linkshell. Race, gender, face, realm and jobs are held as indexes into the
 * name lists below; the XML file holds their names.
 */
public class MemberInfo {
    /**
     * Each list's order defines the indexes held in the int fields, so moving an entry changes
     * what every stored index means. The XML file keeps the names, so it does not depend on this
     * order.
     */
    private static final List RACE_NAME = names(new String[] {"ヒューム", "エルヴァーン", "タルタル", "ミスラ", "ガルカ"});
    private static final List GENDER_NAME = names(new String[] {"男性", "女性"});
    private static final List FACE_NAME = names(new String[] {"1A", "1B", "2A", "2B", "3A", "3B", "4A", "4B", "5A", "5B", "6A", "6B", "7A", "7B", "8A", "8B"});
    private static final List REALM_NAME = names(new String[] {"サンドリア", "バストゥーク", "ウィンダス"});
    private static final List JOB_NAME = names(new String[] {"戦士", "モンク", "白魔道士", "黒魔道士", "赤魔道士", "シーフ", "ナイト", "暗黒騎士", "獣使い", "吟遊詩人", "狩人", "侍", "忍者", "竜騎士", "召喚士"});
    /**
     * This list runs parallel to JOB_NAME: the same index names the same job. getJob reads it with
     * the indexes that came from JOB_NAME.
     */
    private static final List JOB_CLASS = names(new String[] {"WAR", "MNK", "WHM", "BLM", "RDM", "THF", "PLD", "DRK", "BST", "BRD", "RNG", "SAM", "NIN", "DRG", "SMN"});
    private static final List SKILL_NAME = names(new String[] {"木工", "鍛冶", "彫金", "裁縫", "革細工", "骨細工", "錬金術", "調理", "釣り"});

    private int no;
    private String name;
    private String password = "";
    private int race;
    private int gender;
    private int faceType;
    private int realm;
    private int rank;
    private int mainJob;
    private int supportJob;
    /**
     * One level per job, indexed like JOB_NAME, which gives 15 slots. manSkill below has one slot
     * per SKILL_NAME entry, which gives 9.
     */
    private int[] jobLevel = new int[JOB_NAME.size()];
    private int[] manSkill = new int[SKILL_NAME.size()];
    private String title;
    private String comment;

    public MemberInfo() {
    }

    /**
     * Takes the values of a member read from the XML file.
     */
    public MemberInfo(Charactor charactor) {
        no = charactor.getNo();
        name = charactor.getName();
        // A password missing from the XML becomes "", which matches the field's default.
        password = charactor.getPassword() == null ? "" : charactor.getPassword();
        // indexOf gives -1 for a name that is not in the list. toCharactor, getFaceIcon and getJob
        // need an index inside the list.
        race = getRaceIdx(charactor.getRace());
        gender = getGenderIdx(charactor.getGender());
        faceType = FACE_NAME.indexOf(charactor.getFace());
        realm = getRealmIdx(charactor.getRealm());
        rank = charactor.getRank();
        mainJob = getJobIdx(charactor.getMainJob());
        supportJob = getJobIdx(charactor.getSupportJob());
        // This copies only as many levels as both arrays hold. For example, 10 levels read into 15
        // slots leave slots 10 to 14 at 0, and more than 15 levels are cut to 15.
        System.arraycopy(charactor.getJobLevel(), 0, jobLevel, 0, Math.min(jobLevel.length, charactor.getJobLevel().length));
        System.arraycopy(charactor.getManSkill(), 0, manSkill, 0, Math.min(manSkill.length, charactor.getManSkill().length));
        title = charactor.getTitle();
        comment = charactor.getComment();
    }

    private static List names(String[] names) {
        // The list is read-only, so the shared static lists returned by the getters cannot be
        // changed by callers.
        return Collections.unmodifiableList(Arrays.asList(names));
    }

    /**
     * @return the option values "0", "1", ... for a select over names
     */
    private static List values(List names) {
        // This builds a new list on each call. For example, the 5 races give "0".."4", which are
        // the indexes that setRace expects after the form converts them.
        List values = new ArrayList();
        for (int i = 0; i < names.size(); i++) {
            values.add(String.valueOf(i));
        }
        return values;
    }

    public Charactor toCharactor() {
        Charactor charactor = new Charactor();
        charactor.setNo(no);
        charactor.setName(name);
        charactor.setPassword(password);
        // Each index must lie inside its list, or get throws IndexOutOfBoundsException.
        charactor.setRace((String) RACE_NAME.get(race));
        charactor.setGender((String) GENDER_NAME.get(gender));
        charactor.setFace((String) FACE_NAME.get(faceType));
        charactor.setRealm((String) REALM_NAME.get(realm));
        charactor.setRank(rank);
        charactor.setMainJob((String) JOB_NAME.get(mainJob));
        charactor.setSupportJob((String) JOB_NAME.get(supportJob));
        // This passes this object's own arrays, so the Charactor and this member share them rather
        // than holding copies.
        charactor.setJobLevel(jobLevel);
        charactor.setManSkill(manSkill);
        charactor.setTitle(title);
        charactor.setComment(comment);
        return charactor;
    }

    /**
     * @return main and support job with their levels, e.g. "WAR75/NIN37"
     */
    public String getJob() {
        // Example: mainJob 0, supportJob 12, jobLevel[0] 75 and jobLevel[12] 37 produce
        // "WAR75/NIN37".
        return JOB_CLASS.get(mainJob) + String.valueOf(jobLevel[mainJob]) + "/" + JOB_CLASS.get(supportJob) + jobLevel[supportJob];
    }

    public String getFaceIcon() {
        // Example: race 2, gender 1 and faceType 3 ("2B") produce "face_2_1_2b.png".
        return "face_" + race + "_" + gender + "_" + ((String) FACE_NAME.get(faceType)).toLowerCase() + ".png";
    }

    public String getRealmIcon() {
        return "realm_" + realm + ".png";
    }

    public List getRaceName() {
        return RACE_NAME;
    }

    public List getRaceValue() {
        return values(RACE_NAME);
    }

    public int getRaceIdx(String raceName) {
        return RACE_NAME.indexOf(raceName);
    }

    public List getGenderName() {
        return GENDER_NAME;
    }

    public List getGenderValue() {
        return values(GENDER_NAME);
    }

    public int getGenderIdx(String genderName) {
        return GENDER_NAME.indexOf(genderName);
    }

    public List getFaceName() {
        return FACE_NAME;
    }

    public List getFaceValue() {
        return values(FACE_NAME);
    }

    public List getRealmName() {
        return REALM_NAME;
    }

    public List getRealmValue() {
        return values(REALM_NAME);
    }

    public int getRealmIdx(String realmName) {
        return REALM_NAME.indexOf(realmName);
    }

    public List getJobName() {
        return JOB_NAME;
    }

    public List getJobClass() {
        return JOB_CLASS;
    }

    public int getJobIdx(String jobName) {
        return JOB_NAME.indexOf(jobName);
    }

    public List getSkillName() {
        return SKILL_NAME;
    }

    public int getSkillIdx(String skillName) {
        return SKILL_NAME.indexOf(skillName);
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getFaceType() {
        return faceType;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public int getRealm() {
        return realm;
    }

    public void setRealm(int realm) {
        this.realm = realm;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getMainJob() {
        return mainJob;
    }

    public void setMainJob(int mainJob) {
        this.mainJob = mainJob;
    }

    public int getSupportJob() {
        return supportJob;
    }

    public void setSupportJob(int supportJob) {
        this.supportJob = supportJob;
    }

    public int[] getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(int[] jobLevel) {
        this.jobLevel = jobLevel;
    }

    public int[] getManSkill() {
        return manSkill;
    }

    public void setManSkill(int[] manSkill) {
        this.manSkill = manSkill;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
