/*
 * Makes the search key queue a search. DelayRequestThread sends it at its next wake, within about
 * 500 ms.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SearchButtonListener implements OnClickListener {

	final SearchWindow searchWindow;
	
	SearchButtonListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
		// An empty field queues nothing.
		if (searchWindow.searchEdit.getText().toString().length() > 0) {
			searchWindow.scheduleRequest();
		}
	}
}
