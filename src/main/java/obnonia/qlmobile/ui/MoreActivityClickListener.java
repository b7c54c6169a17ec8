/*
 * Handles the More screen's back and search buttons: back saves the choices and closes the screen,
 * and search opens a search window.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

/** 按钮点击事件 */
class MoreActivityClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreActivityClickListener(MoreActivity owner) {
		this.activity = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.saveChoices();
			activity.finish();
		}
		if (v == activity.searchButton) {
			// The helper becomes the app's main handler first, so the handler passed to the search
			// window is this screen's helper.
			activity.app.setMainHandler(activity.helper);
			Handler handler = activity.app.getMainHandler();
			SearchWindow sw = SearchWindow.getInstance(activity.app, activity.context, handler, activity.searchMode);
			sw.show();
		}
	}
}
