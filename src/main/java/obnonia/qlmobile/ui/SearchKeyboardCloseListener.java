package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SearchKeyboardCloseListener implements OnClickListener {

	final SearchWindow searchWindow;
	
	SearchKeyboardCloseListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
		// Only hides the custom keyboard. Touching the edit box shows it again.
		searchWindow.keyboardView.setVisibility(View.GONE);
	}
}
