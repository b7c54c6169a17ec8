/*
 * Callback for paging controls. One method reports a new range (max and count), and the other
 * reports a selection.
 */
package obnonia.qlmobile.ui;

public interface PageCallback {
	public void onPageRangeChanged(int max, int count);
	public void onPageSelected(int count);
}
