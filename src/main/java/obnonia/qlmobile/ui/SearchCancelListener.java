/*
 * Closes the search window through SearchWindow.dismiss. initViews hides the button that carries
 * this listener.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

import obnonia.qlmobile.tools.Logger;

class SearchCancelListener implements OnClickListener {
	
	final SearchWindow searchWindow;
	
	SearchCancelListener (SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("SearchWnd", "onClick--->cancelBtn1");
		searchWindow.dismiss();
		Logger.debug("SearchWnd", "onClick--->cancelBtn2");
	}

}
