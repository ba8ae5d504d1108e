/*
 * Exercises the bug tracker's create, submit, list, view and edit actions end to end, with every
 * request posted through the inherited run and prefixed with product Sample and command
 * addComment. Before each test, the shipped Sample.xml product definition is copied into
 * WEB-INF/bugtrack of the temporary web root. Filed bugs are written to
 * WEB-INF/bugdata/Sample.xml, which some tests read back raw. Ids start at 1 in a fresh root and
 * rise with each filing, so tests that view or edit id 1 or 2 must file bugs first.
 */
package cx.ath.kgslab.bugtrack;

import static org.junit.Assert.*;

import cx.ath.kgslab.StrutsServletTestCase;
import cx.ath.kgslab.bugtrack.form.BugForm;
import cx.ath.kgslab.bugtrack.form.BugListForm;
import cx.ath.kgslab.bugtrack.xml.Bug;
import cx.ath.kgslab.bugtrack.xml.types.ImportanceType;
import cx.ath.kgslab.bugtrack.xml.types.StatusType;

import java.io.File;
import java.nio.file.Files;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessages;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Drives the bug tracker through a real ActionServlet over the program's own struts-config.xml,
 * with the shipped sample product in a fresh web application directory.
 */
public class BugTrackTest extends StrutsServletTestCase {

	@Before
	public void copySample() throws Exception {
		// The copy goes under the temporary root because that is where the servlet context
		// resolves real paths; each test gets a new folder, so the target never exists yet.
		File to = new File(root, "WEB-INF/bugtrack/Sample.xml");
		to.getParentFile().mkdirs();
		Files.copy(new File("src/main/webapp/WEB-INF/bugtrack/Sample.xml").toPath(), to.toPath());
	}

	private MockHttpServletResponse run(String path, String[] params) throws Exception {
		// Builds the full parameter array as the four fixed strings followed by the caller's
		// pairs; {"id","1"} becomes product, Sample, command, addComment, id, 1.
		String[] all = new String[params.length + 4];
		System.arraycopy(new String[] {"product", "Sample", "command", "addComment"}, 0, all, 0, 4);
		System.arraycopy(params, 0, all, 4, params.length);
		return run("POST", path, all);
	}

	/**
	 * With no id parameter, submit files a new bug; the component, version and platform values are
	 * among those the Sample product offers.
	 */
	private MockHttpServletResponse file(String subject, String message) throws Exception {
		return run("/bugtrack/submit.do", new String[] {"subject", subject, "message", message,
				"reporter", "花子", "bug.component", "保存", "bug.version", "1.1",
				"bug.platform", "Linux", "status", "NEW", "importance", "MAJOR"});
	}

	/**
	 * Checks the forward first, so a bad id fails as a wrong URL rather than as a null bugForm.
	 */
	private Bug view(int id) throws Exception {
		assertEquals("/form/bugtrack/view.jsp", run("/bugtrack/view.do", new String[] {"id", "" + id}).getForwardedUrl());
		return ((BugForm) request.getAttribute("bugForm")).getBug();
	}

	/**
	 * Stored bugs for product Sample, kept apart from the product definition under
	 * WEB-INF/bugtrack.
	 */
	private File data() {
		return new File(root, "WEB-INF/bugdata/Sample.xml");
	}

	@Test
	public void createOffersTheProductsChoices() throws Exception {
		// An empty array still sends product and command through run.
		assertEquals("/form/bugtrack/create.jsp", run("/bugtrack/create.do", new String[0]).getForwardedUrl());
		BugForm form = (BugForm) request.getAttribute("bugForm");
		// The choices come from the copied Sample.xml, in its order.
		assertArrayEquals(new String[] {"画面", "保存"}, form.getComponents());
		assertArrayEquals(new String[] {"1.0", "1.1"}, form.getVersions());
		assertArrayEquals(new String[] {"Windows", "Linux"}, form.getPlatforms());
	}

	@Test
	public void filedBugsGetTheNextIdsAndAreListedAndViewed() throws Exception {
		// Two filings in a fresh root redirect to ids 1 and then 2.
		assertTrue(file("一つ目", "本文1").getRedirectedUrl().endsWith("/bugtrack/view.do?product=Sample&id=1"));
		assertTrue(file("二つ目", "本文2").getRedirectedUrl().endsWith("/bugtrack/view.do?product=Sample&id=2"));
		assertEquals("/form/bugtrack/list.jsp", run("/bugtrack/list.do", new String[0]).getForwardedUrl());
		assertEquals(2, ((BugListForm) request.getAttribute("bugListForm")).getBugList().size());
		Bug bug = view(2);
		assertEquals("二つ目", bug.getMessage(0).getSubject());
		assertEquals("本文2", bug.getMessage(0).getText());
		assertEquals("花子", bug.getMessage(0).getReporter());
		assertNotNull(bug.getMessage(0).getDate());
		assertEquals("保存", bug.getComponent());
		assertEquals("Linux", bug.getPlatform());
		assertSame(StatusType.NEW, bug.getStatus());
		assertSame(ImportanceType.MAJOR, bug.getImportance());
		// The raw file shows that the count attribute tracks the number of bugs and that status is
		// stored by name.
		String xml = new String(Files.readAllBytes(data().toPath()), "UTF-8");
		assertTrue(xml, xml.contains(" count=\"2\"") && xml.contains("<status>NEW</status>"));
	}

	@Test
	public void aCommentAddsAMessageAndStoresStatusAndImportance() throws Exception {
		file("一つ目", "本文1");
		assertEquals("/form/bugtrack/edit.jsp", run("/bugtrack/edit.do", new String[] {"id", "1"}).getForwardedUrl());
		BugForm form = (BugForm) request.getAttribute("bugForm");
		assertEquals("一つ目", form.getBug().getMessage(0).getSubject());
		assertEquals(2, form.getComponents().length);
		// Posting id 1 adds a message to the existing bug instead of filing a new one, and
		// replaces its fields, status and importance with the posted values.
		run("/bugtrack/submit.do", new String[] {"id", "1", "message", "直しました", "reporter", "次郎",
				"bug.component", "画面", "bug.version", "1.0", "bug.platform", "Windows",
				"status", "CLOSED", "importance", "MINOR"});
		Bug bug = view(1);
		// The original message plus the new comment.
		assertEquals(2, bug.getMessageCount());
		assertEquals("直しました", bug.getMessage(1).getText());
		assertSame(StatusType.CLOSED, bug.getStatus());
		assertSame(ImportanceType.MINOR, bug.getImportance());
		assertEquals("画面", bug.getComponent());
	}

	@Test
	public void anEmptySubjectOrMessageStoresNothing() throws Exception {
		// A subject of one blank counts as empty: the submit forwards back to create.do with
		// exactly one error message.
		assertEquals("/bugtrack/create.do", file(" ", "本文").getForwardedUrl());
		assertEquals(1, ((ActionMessages) request.getAttribute(Globals.ERROR_KEY)).size());
		assertEquals("/bugtrack/create.do", file("件名", "").getForwardedUrl());
		// Neither rejected filing created the data file.
		assertFalse(data().exists());
		file("一つ目", "本文1");
		// A blank comment on an existing bug forwards back to edit.do, and the bug keeps status
		// NEW even though CLOSED was posted.
		assertEquals("/bugtrack/edit.do", run("/bugtrack/submit.do", new String[] {"id", "1", "message", " ",
				"status", "CLOSED", "importance", "MINOR"}).getForwardedUrl());
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		Bug bug = view(1);
		assertEquals(1, bug.getMessageCount());
		assertSame(StatusType.NEW, bug.getStatus());
	}
}
