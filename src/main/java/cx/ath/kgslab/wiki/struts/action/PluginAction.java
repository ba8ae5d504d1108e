/*
 * Runs an action plugin chosen by the request. The plugin parameter is made into a bean name with
 * the plugin_ prefix and looked up in the Spring web context. Only a bean that implements
 * ActionPlugin is run, and it gets the whole form. Control then forwards to reload.
 */
package cx.ath.kgslab.wiki.struts.action;

import cx.ath.kgslab.wiki.plugin.ActionPlugin;
import cx.ath.kgslab.wiki.plugin.Plugin;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;
import cx.ath.kgslab.wiki.struts.form.PluginForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.struts.ActionSupport;

public class PluginAction
    extends ActionSupport {

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {

        PluginForm f = (PluginForm)form;

        WebApplicationContext ctx = getWebApplicationContext();
        // For example plugin=foo looks up bean plugin_foo. Spring's getBean throws for an unknown
        // name, and a bean that is not a Plugin fails the cast, both before the check below.
        Plugin plugin = (Plugin)ctx.getBean(new StringBuffer("plugin_")
                                            .append(f.getPlugin()).toString());

        if (plugin instanceof ActionPlugin) {
            ActionPlugin action = (ActionPlugin)plugin;
            action.action(f);
        } else {
            // Any other Plugin is rejected with a PluginException whose message names the plugin,
            // so reload is not reached.
            throw new PluginException
                (new StringBuffer("プラグイン <")
                 .append(f.getPlugin())
                 .append("> は、アクションプラグインではありません。")
                 .toString());
        }

        return mapping.findForward("reload");
    }
}
