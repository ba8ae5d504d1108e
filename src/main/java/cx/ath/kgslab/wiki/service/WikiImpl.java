/*
 * Serves remote calls by reading and writing through pageManager, turning its checked exceptions
 * into RemoteException types the client can catch. readPage returns null for a missing page, and
 * findPage turns that null into PageNotFoundException. writePage checks the lock and clears the
 * page's converted HTML before saving. putPage and appendPage save through writePage; deletePage
 * checks the lock itself.
 */
package cx.ath.kgslab.wiki.service;

import cx.ath.kgslab.wiki.PageManager;
import cx.ath.kgslab.wiki.exception.PageReadException;
import cx.ath.kgslab.wiki.pages.Page;

import java.rmi.RemoteException;

/**
 * pageManager の上で {@link Wiki} を実装します。RmiServiceExporter が公開します。
 * ロックされたページは書き換えも削除もできません。
 */
public class WikiImpl
    implements Wiki {

    private PageManager pageManager = null;

    public void setPageManager(PageManager pageManager) {
        this.pageManager = pageManager;
    }

    public PageContent getPage(String page)
        throws RemoteException {

        // findPage throws for a missing name, so a result is only built for a page that exists.
        Page p = findPage(page);
        PageContent result = new PageContent();
        result.setName(page);
        result.setSubtitle(p.getSubtitle());
        result.setContents(p.getContent());
        result.setLastModified(p.getLastModified());
        return result;
    }

    public void deletePage(String page)
        throws RemoteException {

        // Reads the page only to check its lock; a missing page fails here, before any delete is
        // attempted.
        checkLock(findPage(page));
        try {
            pageManager.deletePage(page);
        } catch (cx.ath.kgslab.wiki.exception.PageWriteException e) {
            // The page manager's exception is written with its full name because this package's
            // PageWriteException shares the simple name.
            throw new PageWriteException("ページ[" + page + "]を削除できません。", e);
        }
    }

    /**
     * ページを作成するか、既にあれば題名と内容を置き換えます。
     */
    public void putPage(String page, String subtitle, String contents)
        throws RemoteException {

        Page p = readPage(page);
        if (p == null) {
            // Splits at the last slash: "a/b/C" gives path "a/b" and title "C"; with no slash, idx
            // is -1, giving path "" and the whole name as title.
            int idx = page.lastIndexOf('/');
            p = new Page();
            p.setPath(idx >= 0 ? page.substring(0, idx) : "");
            p.setTitle(page.substring(idx + 1));
        }
        p.setSubtitle(subtitle);
        p.setContent(contents);
        writePage(p);
    }

    public void appendPage(String page, String contents)
        throws RemoteException {

        Page p = findPage(page);
        // No newline is added between the old and new text.
        p.setContent(p.getContent() + contents);
        writePage(p);
    }

    public boolean existsPage(String page)
        throws RemoteException {

        return readPage(page) != null;
    }

    public String getUploadPath()
        throws RemoteException {

        return pageManager.getConfig().getUploadPath().getAbsolutePath();
    }

    private Page readPage(String page)
        throws RemoteException {

        try {
            return pageManager.getPage(page);
        } catch (PageReadException e) {
            // Keeps the read failure as the cause, so it reaches the client.
            throw new RemoteException("ページ[" + page + "]を読み込めません。", e);
        }
    }

    private Page findPage(String page)
        throws RemoteException {

        Page p = readPage(page);
        if (p == null) {
            throw new PageNotFoundException("ページ[" + page + "]が見つかりません。");
        }
        return p;
    }

    private void checkLock(Page p)
        throws PageLockedException {

        if (p.isLock()) {
            throw new PageLockedException("ページ[" + p.getTitle() + "]はロックされています。");
        }
    }

    private void writePage(Page p)
        throws RemoteException {

        checkLock(p);
        // Clears the converted HTML held on the page, so it is not saved alongside changed text.
        p.setConvertedPage("");
        try {
            pageManager.putPage(p);
        } catch (cx.ath.kgslab.wiki.exception.PageWriteException e) {
            throw new PageWriteException("ページ[" + p.getTitle() + "]を書き込めません。", e);
        }
    }
}
