/*
 * Callback run for a quick button, given the layout and the button.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

public abstract interface OrderPlaceQuickButtonAction {
	public abstract void applyQuickButton(OrderPlaceLayout layout, Button button);
}
