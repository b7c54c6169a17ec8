package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/**
 * Forwards every edit of its field as a string to setValue_SGSL on the buy screen. Unlike the
 * other two watchers, it leaves afterTextChanged empty, so it does no decimal trimming.
 */
class TradeIPOBuySgslTextWatcher implements TextWatcher {
    final TradeIPO_Buy buy;
    
    private boolean suppressChange;

    TradeIPOBuySgslTextWatcher(TradeIPO_Buy tradeIPO_Buy) {
        buy = tradeIPO_Buy;
        suppressChange = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (suppressChange) {
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("TAG", "[sgsl][onTextChanged]---> " + s.toString());
        String value = s.toString();
        // TextWatcher callbacks also fire for text set in code, so setValue_SGSL receives those
        // values too.
        suppressChange = true;
        buy.setValue_SGSL(value);
        suppressChange = false;
    }
}
