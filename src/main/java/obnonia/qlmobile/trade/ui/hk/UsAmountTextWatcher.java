package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Amount field of the US order page. The amount needs no reaction while it is typed.
 */
class UsAmountTextWatcher implements TextWatcher {
    final US_TradeBuySell_SendOrder_Base owner;

    UsAmountTextWatcher(US_TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
