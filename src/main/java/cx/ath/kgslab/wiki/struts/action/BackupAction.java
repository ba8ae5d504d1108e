/*
 * A Struts action that calls backupPages on the pageManager bean from the Spring web context and
 * then forwards to success. The form and request are not read. Any exception from backupPages
 * leaves execute, which declares Exception, so the forward is never reached.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.PageManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

public class BackupAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        WebApplicationContext ctx = getWebApplicationContext();
        PageManager pm = (PageManager)ctx.getBean("pageManager");
        pm.backupPages();

        return mapping.findForward("success");
    }
}
