package cx.ath.kgslab;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.junit.After;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * Runs requests through a real ActionServlet set up from the program's own web.xml and
 * struts-config.xml over the test's web application directory.
 */
public abstract class StrutsServletTestCase extends WebAppContextTestCase {
	protected ActionServlet servlet;
	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;

	@Before
	public void startStruts() throws Exception {
		new File(root, "WEB-INF").mkdirs();
		for (String name : new String[] {"web.xml", "struts-config.xml"}) {
			Files.copy(new File("src/main/webapp/WEB-INF", name).toPath(),
					new File(root, "WEB-INF/" + name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		MockServletConfig config = new MockServletConfig(servletContext, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		config.addInitParameter("validating", "false");
		servlet = new ActionServlet();
		servlet.init(config);
	}

	@After
	public void stopStruts() {
		servlet.destroy();
	}

	/** Sends path (e.g. "/view.do") with name, value pairs as parameters. */
	protected MockHttpServletResponse run(String method, String path, String... params) throws Exception {
		prepare(method, path, params);
		return run();
	}

	/** Builds the request run() would send, for a test to add to before calling run(). */
	protected void prepare(String method, String path, String... params) throws Exception {
		request = new MockHttpServletRequest(servletContext, method, path);
		request.setServletPath(path);
		request.setCharacterEncoding("UTF-8");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
	}

	/** Sends the prepared request. */
	protected MockHttpServletResponse run() throws Exception {
		response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	/** The first message the action saved for the view, or null. */
	protected String message() {
		ActionMessages messages = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
		return messages == null || messages.isEmpty() ? null
				: String.valueOf(((ActionMessage) messages.get().next()).getKey());
	}
}
