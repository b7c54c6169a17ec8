/*
 * Quick-button callback that calls confirmSubmit on its layout, passing the given layout and
 * button with the fixed value 10.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

class OrderPlaceQuickButton10Listener implements OrderPlaceQuickButtonAction {
    final OrderPlaceLayout layout;

    OrderPlaceQuickButton10Listener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    public void applyQuickButton(OrderPlaceLayout orderPlaceLayout, Button button) {
        layout.confirmSubmit(orderPlaceLayout, button, 10);
    }
}
