/*
 * Switches the custom keyboard between its digit table and its letter table, using the toggle
 * button's own label to tell which table is showing.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

class KeyboardToggleListener implements OnClickListener{
	
	final SearchWindow searchWindow;
	
	final Button toggleButton;
	
	final View numberTable;
	
	final View charTable;
	
	KeyboardToggleListener(SearchWindow searchWindow, Button toggleButton, View numberTable, View charTable) {
		this.searchWindow = searchWindow;
		this.toggleButton = toggleButton;
		this.numberTable = numberTable;
		this.charTable = charTable;
	}
	
	@Override
	public void onClick(View v) {
		// The label names the table a tap will switch to. "ABC" shows while digits are visible, so
		// a tap shows letters and relabels to "123"; any other label switches back to digits.
		if (toggleButton.getText().toString()
				.startsWith("ABC")) {
			numberTable.setVisibility(View.GONE);
			charTable.setVisibility(View.VISIBLE);
			toggleButton.setText("123");
		} else {
			charTable.setVisibility(View.GONE);
			numberTable.setVisibility(View.VISIBLE);
			toggleButton.setText("ABC");
		}
	}

}
