/*
 * A form bean that carries one page's edit state: name, subtitle, body and contents, a command, a
 * lock flag and password, a last-modified stamp, a help flag, the previous page and a child flag.
 * reset clears only the lock flag, body, contents and command. Page, subtitle, lockPassword, help,
 * prevPage, child and lastModified keep their earlier values when Struts reuses the form instance,
 * and the page, subtitle and password fields start as null.
 */
package cx.ath.kgslab.wiki.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class PageForm
    extends ActionForm {

    private String page = null;
    private String subtitle = null;
    private String body = null;
    private String contents = null;
    private String command = null;
    private boolean lock = false;
    private String lockPassword = null;
    /**
     * Starts at -1, and reset leaves it unchanged, so it holds the last stored value until a
     * setter changes it.
     */
    private long lastModified = -1;
    private boolean help = false;
    private String prevPage = null;
    private boolean child = false;


    public String getBody() {
        return body;
    }

    public String getContents() {
        return contents;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isLock() {
        return lock;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public String getPage() {
        return page;
    }

    public String getCommand() {
        return command;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setLockPassword(String pass) {
        lockPassword = pass;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The accessor is named getHelp, not isHelp; bean introspection still exposes a boolean help
     * property through it.
     */
    public boolean getHelp() {
        return help;
    }

    public void setHelp(boolean help) {
        this.help = help;
    }

    public boolean isChild() {
        return child;
    }
    
    public String getPrevPage() {
        return prevPage;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public void setPrevPage(String prevPage) {
        this.prevPage = prevPage;
    }

    /**
     * Struts calls reset before filling the form from a request, so the fields cleared here are
     * null or false unless the request sends them again.
     */
    public void reset(ActionMapping mapping,
                      HttpServletRequest request) {
        
        // A browser sends nothing for an unchecked checkbox, so without this line lock would keep
        // true from an earlier request.
        setLock(false);
        body = null;
        contents = null;
        command = null;
    }
}
