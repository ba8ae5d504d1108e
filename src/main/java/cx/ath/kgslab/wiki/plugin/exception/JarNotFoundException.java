/*
 * Signals a missing jar as a PluginException, with constructors for each combination of message
 * and cause.
 */
package cx.ath.kgslab.wiki.plugin.exception;

public class JarNotFoundException extends PluginException {

	public JarNotFoundException() {
		super();
	}

	public JarNotFoundException(String msg) {
		super(msg);
	}

	public JarNotFoundException(String msg, Throwable ex) {
		super(msg, ex);
	}


	public JarNotFoundException(Throwable ex) {
		super(ex);
	}

}
