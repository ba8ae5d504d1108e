/*
 * A form that lists the file names chosen for deletion on one page. reset puts in a new empty
 * array before each fill, so selections from an earlier request are gone, and getDelete returns
 * empty rather than null when none are sent.
 */
package cx.ath.kgslab.wiki.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class RemoveForm
    extends ActionForm {

    private String[] delete = new String[0];
    private String page;


    public String[] getDelete() {
        return delete;
    }

    public void setDelete(String[] delete) {
        this.delete = delete;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void reset(ActionMapping mapping,
                      HttpServletRequest request) {

        delete = new String[0];
    }
}
