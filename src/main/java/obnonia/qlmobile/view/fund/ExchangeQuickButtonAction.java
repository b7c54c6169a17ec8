/*
 * Callback given a layout and a button. ExchangeQuickButtonListener implements it through
 * confirmSubmit.
 */
package obnonia.qlmobile.view.fund;

import android.widget.Button;

public interface ExchangeQuickButtonAction {
    public void applyExchangeQuickButton(ExchangeLayout exchangeLayout2, Button button);
}
