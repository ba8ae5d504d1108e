package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.PageForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

/**
 * ページの編集フォームを用意します。
 */
public class EditAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        PageForm f = (PageForm)form;

        WebApplicationContext ctx = getWebApplicationContext();
        PageManager pm = (PageManager)ctx.getBean("pageManager");

        Page page = pm.getPage(f.getPage());
        if (page != null) {
            f.setContents(page.getContent());
            f.setSubtitle(page.getSubtitle());
            f.setLastModified(page.getLastModified().getTime());
            f.setLock(page.isLock());
        } else {
            f.setContents("");
            f.setLastModified(-1);
        }

        return mapping.findForward("success");
    }
}
