/*
 * A form that carries a page name and its attach files, set either as AttachFile entries or built
 * from a File array. It overrides RemoveForm's page accessors with its own page field, so the
 * parent's page field stays unused through them.
 */
package cx.ath.kgslab.wiki.struts.form;

import java.io.File;

public class AttachForm
    extends RemoveForm {

    private String page;
    private AttachFile[] attachFiles = new AttachFile[0];


    public String getPage() {
        return page;
    }
    
    public void setPage(String p) {
        page = p;
    }

    public AttachFile[] getAttachFiles() {
        return attachFiles;
    }

    public void setAttachFiles(AttachFile[] attachFiles) {
        this.attachFiles = attachFiles;
    }

    public void setAttachFiles(File[] files) {

        // Null or empty input gives an empty array, so getCount returns 0 and this path never
        // leaves attachFiles null.
        if (files != null && files.length > 0) {
            attachFiles = new AttachFile[files.length];
            for (int i = 0; i < files.length; i++) {
                attachFiles[i] = new AttachFile(files[i]);
            }
        } else {
            attachFiles = new AttachFile[0];
        }
    }

    public int getCount() {
        return attachFiles.length;
    }
}
