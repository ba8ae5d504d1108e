/*
 * Struts form bean for plugin.do carrying the target page, the plugin name, an id and the option
 * values, filled from request parameters of matching names.
 */
package cx.ath.kgslab.wiki.struts.form;

import org.apache.struts.action.ActionForm;

/**
 * plugin.do に送られるフォームです。options は同じ名前の入力欄の値を順に持ちます。
 */
public class PluginForm
    extends ActionForm {

    private String page = null;
    private String plugin = null;
    private String id = null;
    /**
     * Starts as an empty array rather than null, so code can loop over it when no option field was
     * sent.
     */
    private String[] options = new String[0];

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPlugin() {
        return plugin;
    }

    public void setPlugin(String plugin) {
        this.plugin = plugin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
