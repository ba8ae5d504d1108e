/*
 * Saves the submitted form as a page. It either creates a new page, optionally as a child of the
 * page the user came from, or updates the named page. Three checked exceptions mark user errors: a
 * missing or taken name, a wrong lock password, and an edit that raced another save. Each of them
 * returns to the same form with its message, while other failures propagate. On success it
 * redirects to the saved page's view.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.AbstractPageManager;
import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.exception.PageAlreadyExistsException;
import cx.ath.kgslab.wiki.exception.PageLockedException;
import cx.ath.kgslab.wiki.exception.PageModifiedException;
import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.struts.form.PageForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

/**
 * 編集フォーム、または作成フォーム(command が "create")の内容を保存してページを表示します。
 * 保存できなければフォームに戻ってメッセージを表示します。
 */
public class SaveAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        PageForm f = (PageForm)form;

        WebApplicationContext ctx = getWebApplicationContext();
        PageManager pm = (PageManager)ctx.getBean("pageManager");

        boolean create = "create".equals(f.getCommand());
        // Null becomes empty, so the create branch can reject it with a message.
        String name = f.getPage() == null ? "" : f.getPage().trim();
        try {
            Page page;
            if (create) {
                if (name.length() <= 0) {
                    // Reuses PageAlreadyExistsException so an empty name reaches the shared catch
                    // and shows this text.
                    throw new PageAlreadyExistsException("ページ名を入力してください。");
                }
                // Only a child creation nests under prevPage; any other new page gets an empty
                // path.
                String path = f.isChild() && f.getPrevPage() != null ? f.getPrevPage() : "";
                name = AbstractPageManager.concatPath(path, name);
                if (pm.existsPage(name)) {
                    throw new PageAlreadyExistsException(new StringBuffer("ページ[")
                        .append(name).append("]は既に存在します。").toString());
                }
                page = new Page();
                page.setPath(path);
                // The title is the trimmed name as typed, while name now holds the joined path
                // used for the existence check and the redirect.
                page.setTitle(f.getPage().trim());
            } else {
                // Editing an unknown name creates it, split at the last slash: "a/b" gives path
                // "a" and title "b".
                page = pm.getPage(name);
                if (page == null) {
                    int idx = name.lastIndexOf('/');
                    page = new Page();
                    page.setPath(idx >= 0 ? name.substring(0, idx) : "");
                    page.setTitle(name.substring(idx + 1));
                } else {
                    // checkPassword decides using the stored page and the typed password; false
                    // stops the save before anything is written.
                    if (!pm.checkPassword(page, f.getLockPassword())) {
                        throw new PageLockedException("ページはロックされています。ロックのパスワードを入力してください。");
                    }
                    // The form carries the timestamp read when editing began. Setting the form to
                    // the current value before throwing lets the next submit pass, if no one saves
                    // in between.
                    if (page.getLastModified().getTime() != f.getLastModified()) {
                        f.setLastModified(page.getLastModified().getTime());
                        throw new PageModifiedException("編集中に他の人がページを更新しました。"
                            + "最新の内容を確かめてから、もう一度保存してください。");
                    }
                }
            }
            page.setSubtitle(f.getSubtitle() == null ? "" : f.getSubtitle());
            page.setContent(f.getContents() == null ? "" : f.getContents());
            // A password is taken only when an unlocked page becomes locked; a page that is
            // already locked keeps its stored password.
            if (f.isLock() && !page.isLock()) {
                page.setLockPassword(f.getLockPassword());
            }
            page.setLock(f.isLock());
            pm.putPage(page, create);
            // Runs after the child is saved; containChild keeps the same title from being added to
            // the parent twice.
            if (create && f.isChild() && f.getPrevPage() != null) {
                Page parent = pm.getPage(f.getPrevPage());
                if (parent != null && !parent.containChild(page.getTitle())) {
                    parent.addChild(page.getTitle());
                    pm.putPage(parent);
                }
            }
        } catch (PageAlreadyExistsException | PageLockedException | PageModifiedException e) {
            ActionMessages messages = new ActionMessages();
            messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(e.getMessage(), false));
            saveErrors(request, messages);
            return mapping.findForward(create ? "create" : "edit");
        }
        // true makes this a redirect rather than a forward; the page manager encodes the name for
        // the query string.
        return new ActionForward("/view.do?page=" + pm.encode(name), true);
    }
}
