/*
 * A form that holds a page name, a file path and a file name, all starting as empty strings. reset
 * sets all three back to empty strings, so values from an earlier request do not carry over, and
 * the getters return empty rather than null unless a setter stores null.
 */
package cx.ath.kgslab.wiki.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class BackupForm
    extends ActionForm {

    private String page = "";
    private String filePath = "";
    private String fileName = "";

    public void reset(ActionMapping mapping,
                      HttpServletRequest request) {

        page = "";
        filePath = "";
        fileName = "";
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPage() {
        return page;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPage(String page) {
        this.page = page;
    }
    
}
