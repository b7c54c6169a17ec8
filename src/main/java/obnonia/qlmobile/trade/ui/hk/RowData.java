package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the amount field of the HK order page: each change refreshes the turnover tip, and the
 * finished text is checked against the available amount.
 */
class RowData implements TextWatcher {
    final TradeBuySell_SendOrder_Base owner;

    RowData(TradeBuySell_SendOrder_Base base) {
        owner = base;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.showAvailNumTip();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.showTurnoverTip();
    }
}
