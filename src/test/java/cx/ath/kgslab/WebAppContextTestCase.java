package cx.ath.kgslab;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Loads the program's own Spring context file over a fresh web application directory.
 */
public abstract class WebAppContextTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected File root;
	protected MockServletContext servletContext;
	protected XmlWebApplicationContext context;

	@Before
	public void startContext() throws Exception {
		root = folder.getRoot();
		servletContext = new MockServletContext("file:" + root.getAbsolutePath()) {
			// takes the path literally, as the container does; the "file:" URL would decode "%XX"
			public String getRealPath(String path) {
				return new File(root, path).getAbsolutePath();
			}
		};
		context = new XmlWebApplicationContext();
		context.setServletContext(servletContext);
		context.setConfigLocation("file:src/main/webapp/WEB-INF/applicationContext.xml");
		context.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
	}

	@After
	public void closeContext() {
		context.close();
	}
}
