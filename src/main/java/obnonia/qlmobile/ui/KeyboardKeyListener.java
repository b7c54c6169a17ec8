/*
 * Appends a key's whole label to inputBuffer and shows the buffer in the search field, so keys
 * labelled "600" or "002" add three characters at once.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class KeyboardKeyListener implements OnClickListener{

	final SearchWindow searchWindow;
	
	KeyboardKeyListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
		// The length is checked before the append, so a three-character key pressed at length 7
		// leaves 10 characters, past maxInputLength of 8.
		if (searchWindow.inputBuffer.length() < searchWindow.maxInputLength) {
			searchWindow.inputBuffer.append(((Button) v)
		              .getText().toString());
			searchWindow.searchEdit.setText(searchWindow.inputBuffer.toString());
	    }
	}
	
}
