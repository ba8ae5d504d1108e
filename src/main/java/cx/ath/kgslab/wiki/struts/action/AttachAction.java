/*
 * A Struts action that fills the attach form with the files of one page. On each request it looks
 * up the pageManager bean in the Spring web context, asks it for the page's attach files and hands
 * the result to the form before forwarding to success.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.struts.form.AttachForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

public class AttachAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        AttachForm f = (AttachForm)form;

        WebApplicationContext ctx = getWebApplicationContext();
        PageManager pm = (PageManager)ctx.getBean("pageManager");

        String page = f.getPage();
        // Which setAttachFiles overload runs depends on what getAttachFiles returns; the File[]
        // overload turns null or empty input into an empty array, so getCount then gives 0.
        f.setAttachFiles(pm.getAttachFiles(page));

        return mapping.findForward("success");
    }
}
