/*
 * Acts as the keyboard's confirm key: with search results present it selects and opens the first
 * row; with none it only hides the keyboard.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

class KeyboardSureListener implements OnClickListener{

	final SearchWindow searchWindow;
	
	KeyboardSureListener(SearchWindow searchWindow) {
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void onClick(View v) {
		if (searchWindow.app.getStockListD().size() > 0) {
			searchWindow.searchList.setSelection(0);
			// clickItem closes the popup and opens the stock unless mode is 1.
			searchWindow.clickItem(0);
		} else {
			searchWindow.keyboardView.setVisibility(View.GONE);
		}
	}

}
