package cx.ath.kgslab.bugtrack;

import cx.ath.kgslab.bugtrack.xml.Bug;
import cx.ath.kgslab.bugtrack.xml.Bugtrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;

import org.exolab.castor.xml.Marshaller;
import org.springframework.web.context.ServletContextAware;

/**
 * Keeps each product as one Bugtrack XML file. A product starts from its file in the product
 * directory; once a bug is stored, the product is read from and written to the data directory.
 * Both directories are relative to the web application's directory.
 */
public class BugManager implements ServletContextAware {
	private static final String ENCODE = "UTF-8";
	private String productDirectory = "WEB-INF/bugtrack";
	private String dataDirectory = "WEB-INF/bugdata";
	private ServletContext servletContext = null;

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public void setProductDirectory(String productDirectory) {
		this.productDirectory = productDirectory;
	}

	public void setDataDirectory(String dataDirectory) {
		this.dataDirectory = dataDirectory;
	}

	private File getFile(String directory, String product) throws Exception {
		return new File(servletContext.getRealPath(directory), URLEncoder.encode(product, ENCODE) + ".xml");
	}

	/**
	 * Returns the product's Bugtrack, or null when neither directory holds the product.
	 */
	public Bugtrack getProduct(String product) throws Exception {
		File file = getFile(dataDirectory, product);
		if (!file.exists()) {
			file = getFile(productDirectory, product);
			if (!file.exists()) {
				return null;
			}
		}
		Reader reader = new InputStreamReader(new FileInputStream(file), ENCODE);
		try {
			return Bugtrack.unmarshal(reader);
		} finally {
			reader.close();
		}
	}

	public List getBugList(String product) throws Exception {
		return Arrays.asList(getProduct(product).getBug());
	}

	/**
	 * Returns the bug with the given id, or null when the product has none.
	 */
	public Bug getBug(String product, int id) throws Exception {
		Bug[] bugs = getProduct(product).getBug();
		for (int i = 0; i < bugs.length; i++) {
			if (bugs[i].getId() == id) {
				return bugs[i];
			}
		}
		return null;
	}

	/**
	 * Gives the bug the next id (the product's count plus one), stores it and returns the id.
	 */
	public synchronized int addBug(String product, Bug bug) throws Exception {
		Bugtrack track = getProduct(product);
		int id = track.getCount() + 1;
		track.setCount(id);
		bug.setId(id);
		track.addBug(bug);
		putProduct(product, track);
		return id;
	}

	/**
	 * Stores the component, version, platform, status and importance of the given bug on the
	 * stored bug with its id, and appends its messages.
	 */
	public synchronized void updateBug(String product, Bug changes) throws Exception {
		Bugtrack track = getProduct(product);
		Bug[] bugs = track.getBug();
		for (int i = 0; i < bugs.length; i++) {
			if (bugs[i].getId() == changes.getId()) {
				bugs[i].setComponent(changes.getComponent());
				bugs[i].setVersion(changes.getVersion());
				bugs[i].setPlatform(changes.getPlatform());
				bugs[i].setStatus(changes.getStatus());
				bugs[i].setImportance(changes.getImportance());
				for (int j = 0; j < changes.getMessageCount(); j++) {
					bugs[i].addMessage(changes.getMessage(j));
				}
			}
		}
		putProduct(product, track);
	}

	private void putProduct(String product, Bugtrack track) throws Exception {
		File file = getFile(dataDirectory, product);
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), ENCODE);
		try {
			Marshaller m = new Marshaller(writer);
			m.setEncoding(ENCODE);
			m.marshal(track);
		} finally {
			writer.close();
		}
	}
}
