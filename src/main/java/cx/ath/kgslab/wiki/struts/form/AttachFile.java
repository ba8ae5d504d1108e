/*
 * A serializable record of one file for display: its name, its size in bytes, and its
 * last-modified time as a string made by DateUtils.formatISODateTime.
 */
package cx.ath.kgslab.wiki.struts.form;

import cx.ath.kgslab.util.DateUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class AttachFile
    implements Serializable {

    protected String name;
    protected long size;
    protected String lastupdate;


    public AttachFile() {
    }

    /**
     * Reads name, length and modification time once, so later changes on disk are not seen;
     * File.length and lastModified return 0 for a missing file.
     */
    public AttachFile(File file) {
        name = file.getName();
        size = file.length();
        lastupdate = DateUtils.formatISODateTime(new Date(file.lastModified()));
    }


    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }
}
