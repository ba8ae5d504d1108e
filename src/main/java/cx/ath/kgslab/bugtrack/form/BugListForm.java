/*
 * Struts form bean holding the product whose bugs are listed and the list itself, which ListAction
 * fills after the request sets the product.
 */
package cx.ath.kgslab.bugtrack.form;

import java.util.List;

import org.apache.struts.action.ActionForm;

public class BugListForm extends ActionForm {
	private String product = null;
	private List bugList = null;

	public List getBugList() {
		return this.bugList;
	}
	public void setBugList(List bugList) {
		this.bugList = bugList;
	}

	public String getProduct() {
		return this.product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

}
