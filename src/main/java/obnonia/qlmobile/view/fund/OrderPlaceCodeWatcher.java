/*
 * Watches the order form's code field. Once its text is exactly six characters long, it passes the
 * text to the layout's networkListener, if one is set.
 */
package obnonia.qlmobile.view.fund;

import android.text.Editable;
import android.text.TextWatcher;

class OrderPlaceCodeWatcher implements TextWatcher {
	final OrderPlaceLayout layout;

	OrderPlaceCodeWatcher(OrderPlaceLayout layout) {
		this.layout = layout;
	}

	public void afterTextChanged(Editable s) {
		// Fires on every edit that ends at length six, so deleting a seventh character sends the
		// code again.
		if (s.length() == 6 && layout.networkListener != null) {
			layout.networkListener.onCodeEntered(s.toString());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
