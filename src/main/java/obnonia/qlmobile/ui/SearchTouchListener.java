package obnonia.qlmobile.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SearchTouchListener implements OnTouchListener {

	final SearchWindow searchWindow;
	
	SearchTouchListener (SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (searchWindow.keyboardView.getVisibility() == View.GONE) {
			searchWindow.keyboardView.setVisibility(View.VISIBLE);
		}
		// Returning false lets the edit box still handle the touch normally.
		return false;
	}
}
