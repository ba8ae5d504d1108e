/*
 * A form for one uploaded file: the Struts FormFile, the target page, a file name and an overwrite
 * flag. It has no reset, so overwrite keeps its last value if the form instance is reused.
 */
package cx.ath.kgslab.wiki.struts.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class UploadForm
    extends ActionForm {

    private FormFile file;
    private String page;
    private String filename;
    private boolean overwrite = false;


    public FormFile getFile() {
        return file;
    }

    public void setFile(FormFile file) {
        this.file = file;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * The property is called name but is stored in the filename field, so the request parameter
     * that fills it is name.
     */
    public String getName() {
        return filename;
    }
    
    public void setName(String filename) {
        this.filename = filename;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
}
