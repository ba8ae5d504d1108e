/*
 * Callback registered through PageManager.addPageChangeListener; modified carries no details of
 * the change.
 */
package cx.ath.kgslab.wiki;

public interface PageChangeListener {
	public void modified();
}
