/*
 * Fills the edit form for one page. An existing page supplies its text, subtitle, timestamp and
 * lock flag; a missing page gets an empty body and lastModified -1. When help is set, it renders
 * the configured help page and then each plugin bean's help text through a ConvertHtml bound to
 * this page and request.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.ConvertHtml;
import cx.ath.kgslab.wiki.JaJaWikiConfig;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.plugin.Plugin;
import cx.ath.kgslab.wiki.struts.form.PageForm;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

/**
 * ページの編集フォームを用意します。help が true なら、ヘルプページと
 * 各プラグインの説明を HTML にして body に入れます。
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
            // Milliseconds; SaveAction compares this exact value with the stored page to reject a
            // save based on an outdated copy.
            f.setLastModified(page.getLastModified().getTime());
            f.setLock(page.isLock());
        } else {
            f.setContents("");
            // -1 stands for no stored version of the page.
            f.setLastModified(-1);
        }
        if (f.getHelp()) {
            ConvertHtml converter = new ConvertHtml(ctx, f.getPage(), request, response);
            StringBuffer help = new StringBuffer();
            Page helpPage = pm.getPage(((JaJaWikiConfig)ctx.getBean("config")).getHelpPageName());
            if (helpPage != null) {
                help.append(converter.convert(helpPage.getContent()));
            }
            // Takes every Plugin bean name but keeps only those starting with plugin_. The rest of
            // the name fills {0}, so bean plugin_calendar shows as calendar.
            String[] names = ctx.getBeanNamesForType(Plugin.class);
            for (int i = 0; i < names.length; i++) {
                if (names[i].startsWith("plugin_")) {
                    String text = ((Plugin)ctx.getBean(names[i])).getPluginHelp();
                    // MessageFormat treats single quotes and braces specially, so help texts must
                    // quote any literal ones.
                    help.append(converter.convert(MessageFormat.format(text,
                        new Object[] {names[i].substring("plugin_".length())})));
                }
            }
            f.setBody(help.toString());
        }

        return mapping.findForward("success");
    }
}
