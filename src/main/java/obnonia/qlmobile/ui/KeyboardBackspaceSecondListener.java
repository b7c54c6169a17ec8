/*
 * Serves the second backspace key with the same effect as the first: it drops the last buffered
 * character and rewrites the search field from the buffer. Taps on an empty buffer are ignored.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

class KeyboardBackspaceSecondListener implements OnClickListener{

	final SearchWindow searchWindow;
	
	KeyboardBackspaceSecondListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
		if (searchWindow.inputBuffer.length() > 0) {
			searchWindow.inputBuffer.deleteCharAt(searchWindow.inputBuffer.length() - 1);
	        searchWindow.searchEdit.setText(searchWindow.inputBuffer.toString());
	    }
	}

}
