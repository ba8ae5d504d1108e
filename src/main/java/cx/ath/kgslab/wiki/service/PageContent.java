/*
 * Serializable carrier for one page's name, subtitle, text and last-modified time, built on the
 * server and returned over RMI as a plain bean.
 */
package cx.ath.kgslab.wiki.service;

import java.io.Serializable;
import java.util.Date;

/**
 * {@link Wiki#getPage(String)} が返すページの内容です。
 */
public class PageContent
    implements Serializable {

    /**
     * Holds the name exactly as the caller passed it to getPage, not one rebuilt from path and
     * title.
     */
    private String name;
    private String subtitle;
    private String contents;
    /**
     * Copied from the stored page's timestamp when the page is read.
     */
    private Date lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
