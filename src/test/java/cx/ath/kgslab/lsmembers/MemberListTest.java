/*
 * Registers, lists, logs in, edits and deletes members through the lsmembers actions. It checks
 * both the ListForm that list.do leaves in the request and the members.xml written under
 * WEB-INF/lsmembers of the temporary root. Posting no "0" adds a member with the next number,
 * while an existing number replaces that member. context.refresh() rebuilds the Spring beans, so
 * the list that follows must be read back from the file.
 */
package cx.ath.kgslab.lsmembers;

import static org.junit.Assert.*;

import cx.ath.kgslab.StrutsServletTestCase;
import cx.ath.kgslab.lsmembers.form.EditForm;
import cx.ath.kgslab.lsmembers.form.ListForm;
import cx.ath.kgslab.wiki.JaJaWikiConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Drives the member list through the real struts-config.xml and Spring context.
 */
public class MemberListTest extends StrutsServletTestCase {
    /**
     * jobLevel and manSkill use indexed parameter names, so only entries 5, 12 and 7 are posted;
     * the comment carries markup and a newline to check that both survive the round trip
     * unchanged.
     */
    private MockHttpServletResponse regist(String no, String name, String password, String title) throws Exception {
        return run("POST", "/lsmembers/regist.do", "no", no, "name", name, "password", password,
            "race", "3", "gender", "1", "faceType", "15", "realm", "2", "rank", "6", "mainJob", "5", "supportJob", "12",
            "jobLevel[5]", "75", "jobLevel[12]", "37", "manSkill[7]", "100", "title", title, "comment", "よろしく<b>\n二行目");
    }

    /**
     * Asserts the forward before reading lsListForm, so a failing list action shows up as a wrong
     * URL.
     */
    private MemberInfo[] list() throws Exception {
        assertEquals("/form/lsmembers/list.jsp", run("POST", "/lsmembers/list.do").getForwardedUrl());
        return ((ListForm) request.getAttribute("lsListForm")).getMemberList();
    }

    private String xml() throws Exception {
        return new String(Files.readAllBytes(new File(root, "WEB-INF/lsmembers/members.xml").toPath()), "UTF-8");
    }

    @Test
    public void registeredMembersAreListedAndReadBackFromTheFile() throws Exception {
        assertEquals(0, list().length);
        // Registration redirects back to the list.
        assertEquals("/lsmembers/list.do", regist("0", "みみ", "pw1", "料理人").getRedirectedUrl());
        regist("0", "Gorg", "pw2", "盾");
        MemberInfo[] members = list();
        assertEquals(2, members.length);
        // The second new member gets number 2, so numbering starts at 1.
        assertEquals(2, members[1].getNo());
        // Built from mainJob 5 with jobLevel[5] = 75 and supportJob 12 with jobLevel[12] = 37,
        // joined by a slash.
        assertEquals("THF75/NIN37", members[0].getJob());
        // The file holds race, gender, face and realm as text rather than the posted codes, yet
        // reading back yields the codes again (race 3, face 15, realm 2).
        assertTrue(xml().contains("name=\"みみ\" password=\"pw1\" race=\"ミスラ\" gender=\"女性\" face=\"8B\" realm=\"ウィンダス\""));

        // Reloads the beans, so this list comes from members.xml.
        context.refresh();
        members = list();
        assertEquals(2, members.length);
        MemberInfo read = members[0];
        assertEquals("みみ", read.getName());
        assertEquals(3, read.getRace());
        assertEquals(15, read.getFaceType());
        assertEquals(2, read.getRealm());
        assertEquals(6, read.getRank());
        assertEquals(12, read.getSupportJob());
        assertEquals(100, read.getManSkill()[7]);
        // After reading back, the job level array has 15 entries, though only two were posted.
        assertEquals(15, read.getJobLevel().length);
        assertEquals("料理人", read.getTitle());
        assertEquals("よろしく<b>\n二行目", read.getComment());
    }

    @Test
    public void loginShowsTheMemberAndTheEditReplacesIt() throws Exception {
        regist("0", "みみ", "pw1", "料理人");
        regist("0", "Gorg", "pw2", "盾");
        // The right name and password forward to the edit form, filled in with that member.
        assertEquals("/form/lsmembers/edit.jsp", run("POST", "/lsmembers/login.do", "name", "Gorg", "password", "pw2").getForwardedUrl());
        EditForm form = (EditForm) request.getAttribute("lsEditForm");
        assertEquals(2, form.getNo());
        assertEquals("盾", form.getTitle());
        // A wrong password forwards to the error page instead.
        assertEquals("/form/lsmembers/error.jsp", run("POST", "/lsmembers/login.do", "name", "Gorg", "password", "pw1").getForwardedUrl());

        // Posting number 2 replaces member 2 rather than adding a third.
        regist("2", "Gorg", "pw2", "大きな盾");
        MemberInfo[] members = list();
        assertEquals(2, members.length);
        assertEquals("料理人", members[0].getTitle());
        assertEquals("大きな盾", members[1].getTitle());
        assertTrue(xml().contains("title=\"大きな盾\""));
        assertFalse(xml().contains("title=\"盾\""));
    }

    @Test
    public void deleteNeedsTheMembersOrTheMasterPassword() throws Exception {
        regist("0", "A", "pwA", "");
        regist("0", "B", "pwB", "");
        regist("0", "C", "pwC", "");
        // Deleting member 1 with another member's password, or with an empty one, still redirects
        // to the list, so only the count of three shows that both were refused.
        assertEquals("/lsmembers/list.do", run("POST", "/lsmembers/delete.do", "no", "1", "password", "pwB").getRedirectedUrl());
        run("POST", "/lsmembers/delete.do", "no", "1", "password", "");
        assertEquals(3, list().length);

        // Member 2 is deleted with its own password; the master password is then set on the config
        // bean at runtime, and it deletes member 1.
        run("POST", "/lsmembers/delete.do", "no", "2", "password", "pwB");
        ((JaJaWikiConfig) context.getBean("config")).setMasterPassword("master");
        run("POST", "/lsmembers/delete.do", "no", "1", "password", "master");
        MemberInfo[] members = list();
        assertEquals(1, members.length);
        assertEquals("C", members[0].getName());
        // The remaining member is renumbered to 1, in the file as well.
        assertEquals(1, members[0].getNo());
        assertFalse(xml().contains("name=\"A\""));
        assertTrue(xml().contains("<charactor no=\"1\" name=\"C\""));
    }
}
