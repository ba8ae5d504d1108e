/*
 * Struts form bean that carries one bug between the request and the bug pages: the request fills
 * id, product, command and the comment fields, the actions fill in the bug and the three option
 * arrays, and the page reads them back.
 */
package cx.ath.kgslab.bugtrack.form;

import cx.ath.kgslab.bugtrack.xml.Bug;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class BugForm extends ActionForm {
	/**
	 * Starts at 0, but reset sets it to -1 before each population, so -1 means no id came with the
	 * request.
	 */
	private int id = 0;
	private Bug bug = new Bug();
	private String product = null;

	private String command = null;

	private String message = null;
	private String subject = null;
	private String status = null;
	private String importance = null;
	private String reporter = null;
	private String[] versions = null;
	private String[] components = null;
	private String[] platforms = null;
	
	/**
	 * Struts calls reset before copying request parameters in, so anything not sent keeps these
	 * defaults: a new bug with id -1, command "addComment", and empty message, subject and
	 * reporter. Product, status, importance and the three option arrays are not touched here and
	 * keep whatever values they held before.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		bug = new Bug();
		bug.setId(-1);
		id = -1;
		command = "addComment";
		message = "";
		subject = "";
		reporter = "";
	}
	
	public Bug getBug() {
		return bug;
	}
	public void setBug(Bug aBug) {
		bug = aBug;
	}
	
	public String getCommand() {
		return this.command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getMessage() {
		return message;
	}
	public String getSubject() {
		return subject;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getReporter() {
		return this.reporter;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}

	public String[] getComponents() {
		return components;
	}
	public String[] getPlatforms() {
		return platforms;
	}
	public String[] getVersions() {
		return versions;
	}
	public void setComponents(String[] components) {
		this.components = components;
	}
	public void setPlatforms(String[] aPlatforms) {
		this.platforms = aPlatforms;
	}
	public void setVersions(String[] aVersions) {
		this.versions = aVersions;
	}
	
	public String getProduct() {
		return this.product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getImportance() {
		return importance;
	}
	public String getStatus() {
		return status;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
