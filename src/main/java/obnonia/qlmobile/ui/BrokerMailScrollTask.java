/*
 * Scrolls the activity's scroll view so that the bottom of its mail container is in view.
 */
package obnonia.qlmobile.ui;

class BrokerMailScrollTask implements Runnable {
	final BrokerMailsActivity activity;
	BrokerMailScrollTask(BrokerMailsActivity activity) {
		this.activity = activity;
	}
	public void run() {
		// Example: a container 900 tall in a view 600 tall gives offset 300. When the content
		// fits, the offset is zero or negative and no scroll happens.
		int offset = activity.mailContainer.getMeasuredHeight() - activity.scrollView.getHeight();
		if (offset > 0) {
			activity.scrollView.scrollTo(0, offset);
		}
	}
}
