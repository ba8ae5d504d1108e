/*
 * Shows a page as HTML. An empty page parameter falls back to the configured front page, and a
 * name with no stored page forwards to edit so it can be created. Otherwise the content is
 * converted by a ConvertHtml bound to this page and request.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.ConvertHtml;
import cx.ath.kgslab.wiki.JaJaWikiConfig;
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
 * ページを HTML に変換して表示します。ページが無ければ編集画面に進みます。
 */
public class ViewAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        PageForm f = (PageForm)form;

        WebApplicationContext ctx = getWebApplicationContext();
        PageManager pm = (PageManager)ctx.getBean("pageManager");

        if (f.getPage() == null || f.getPage().length() <= 0) {
            // Written into the form, so both the view and the edit forward see the name actually
            // used.
            f.setPage(((JaJaWikiConfig)ctx.getBean("config")).getFrontPageName());
        }
        Page page = pm.getPage(f.getPage());
        if (page == null) {
            // Only the page name is set on the form at this point; subtitle and body stay
            // unfilled.
            return mapping.findForward("edit");
        }
        f.setSubtitle(page.getSubtitle());
        f.setBody(new ConvertHtml(ctx, f.getPage(), request, response).convert(page.getContent()));

        return mapping.findForward("success");
    }
}
