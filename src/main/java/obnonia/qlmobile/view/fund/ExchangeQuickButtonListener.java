/*
 * Implements the exchange quick-button callback by calling confirmSubmit on the layout it was
 * built with, passing along the given layout and button.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

class ExchangeQuickButtonListener implements ExchangeQuickButtonAction {
    final ExchangeLayout exchangeLayout;

    ExchangeQuickButtonListener(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void applyExchangeQuickButton(ExchangeLayout exchangeLayout2, Button button) {
        this.exchangeLayout.confirmSubmit(exchangeLayout2, button);
    }
}
