/*
 * Runs whenever the search popup closes, by dismiss() or otherwise. It resets mode and the request
 * thread, hands the app's messages back to the host handler, and reports to that handler: 111
 * after list changes, then 112.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.widget.PopupWindow.OnDismissListener;

class PopupDismissListener implements OnDismissListener {

	final SearchWindow searchWindow;

	PopupDismissListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}

	@Override
	public void onDismiss() {
		searchWindow.mode = 0;
		searchWindow.stopped = true;
		// The next initViews starts a new thread when this reference is null; the old thread sees
		// stopped and leaves its loop at its next wake.
		searchWindow.requestThread = null;
		searchWindow.app.setMainHandler(searchWindow.uiHandler);

		// dataChanged is set by SearchHandler after an add or remove tap. 111 and the upload go
		// out only then, and 112 follows in every case.
		if (searchWindow.dataChanged) {
			searchWindow.app.startUploadNow();
			Message msg = new Message();
			msg.what = 111;
			searchWindow.uiHandler.sendMessage(msg);
		}
		Message msg2 = new Message();
		msg2.what = 112;
		searchWindow.uiHandler.sendMessage(msg2);
	}

}
