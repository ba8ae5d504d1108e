/*
 * Prepares a blank page form for a new page. The page currently named in the form is kept as the
 * previous page, then the name, child flag and contents are cleared before forwarding to success.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.struts.form.PageForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateAction
    extends Action {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        PageForm f = (PageForm)form;

        String page = f.getPage();
        
        // This has to run before setPage("") below, or the previous page name would be lost.
        f.setPrevPage(page);
        f.setPage("");
        f.setChild(false);
        f.setContents("");

        return mapping.findForward("success");
    }
}
