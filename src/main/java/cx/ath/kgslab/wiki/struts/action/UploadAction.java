/*
 * Attaches one uploaded file to a page, then shows that page's attachment list whether or not the
 * upload worked. Problems such as no file chosen, an existing name without overwrite, a file over
 * the configured size limit, or a write failure are collected as messages for the view instead of
 * ending the request. The list is read after the attempt, so a newly added file already appears in
 * it.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.exception.AttachFileOutputException;
import cx.ath.kgslab.wiki.exception.AttachFileOverwriteException;
import cx.ath.kgslab.wiki.exception.AttachFileTooLargeException;
import cx.ath.kgslab.wiki.struts.form.AttachFile;
import cx.ath.kgslab.wiki.struts.form.AttachForm;
import cx.ath.kgslab.wiki.struts.form.UploadForm;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

/**
 * アップロードされたファイルをページに添付し、添付ファイルの一覧を表示します。
 */
public class UploadAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        UploadForm f = (UploadForm)form;

        WebApplicationContext ctx = getWebApplicationContext();
        PageManager pm = (PageManager)ctx.getBean("pageManager");

        String page = f.getPage();
        FormFile file = f.getFile();
        ActionMessages messages = new ActionMessages();

        // An empty file name means no file was chosen in the form.
        if (file == null || file.getFileName() == null || file.getFileName().length() <= 0) {
            messages.add(ActionMessages.GLOBAL_MESSAGE,
                         new ActionMessage("ファイルが指定されていません。", false));
        } else {
            String name = f.getName();
            // A blank name falls back to the file name the client sent.
            if (name == null || name.length() <= 0) {
                name = file.getFileName();
            }
            // File.getName drops any directory part using the platform separator, so "dir/y.txt"
            // becomes "y.txt".
            name = new File(name).getName();
            try {
                // With overwrite ticked the name check is skipped; otherwise an existing name is
                // reported before the size is checked.
                if (!f.isOverwrite() && contains(pm.getAttachFiles(page), name)) {
                    throw new AttachFileOverwriteException(new StringBuffer("ファイル[").append(name)
                        .append("]は既に存在します。置き換えるには「上書き」をチェックしてください。").toString());
                }
                long max = pm.getConfig().getMaxAttachFileSize();
                // Strictly greater, so a file of exactly max bytes is accepted.
                if (file.getFileSize() > max) {
                    throw new AttachFileTooLargeException(new StringBuffer("ファイル[").append(name)
                        .append("]は大きすぎます。").append(max).append("バイトまで添付できます。").toString());
                }
                pm.attachFile(page, name, file, true);
            } catch (AttachFileOutputException e) {
                // The failure becomes a message on the list page instead of an error page.
                messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(e.getMessage(), false));
            } finally {
                // Runs after success and after every failure, so the uploaded temporary data is
                // released.
                file.destroy();
            }
        }
        saveErrors(request, messages);

        AttachForm list = new AttachForm();
        list.setPage(page);
        list.setAttachFiles(pm.getAttachFiles(page));
        request.setAttribute("attachForm", list);

        return mapping.findForward("success");
    }

    private boolean contains(AttachFile[] files, String name) {
        for (int i = 0; i < files.length; i++) {
            // Exact, case-sensitive comparison of attachment names.
            if (files[i].getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
