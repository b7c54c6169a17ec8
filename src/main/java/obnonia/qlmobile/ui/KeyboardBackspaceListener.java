/*
 * Removes the last character typed on the custom keyboard, then redraws the search field from
 * inputBuffer so the field and buffer stay equal. An empty buffer makes the tap do nothing.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

class KeyboardBackspaceListener implements OnClickListener {

	final SearchWindow searchWindow;
	
	KeyboardBackspaceListener(SearchWindow searchWindow) {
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
