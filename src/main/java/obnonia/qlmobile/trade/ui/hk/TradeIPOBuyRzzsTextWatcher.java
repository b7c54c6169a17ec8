package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

/**
 * Watches a text field of the buy screen. Each change is forwarded as a string to setValue_RZZS,
 * and afterTextChanged cuts any fourth or later decimal.
 */
class TradeIPOBuyRzzsTextWatcher implements TextWatcher {
    final TradeIPO_Buy buy;
    
    private boolean suppressChange;
    
    TradeIPOBuyRzzsTextWatcher(TradeIPO_Buy tradeIPO_Buy)
    {
        buy = tradeIPO_Buy;
        suppressChange = false;
    }
    
    public void afterTextChanged(Editable editable)
    {
        String s;
        int k;
        int j;
        int i;
        // keep at most three digits after the decimal point
        j = (s = editable.toString()).indexOf(".");
        i = s.length();
        // The j > 0 test skips text with no point or with the point first, so ".12345" is left as
        // it is. "8.0009" has j 1 and four decimals, and it loses index 5 to become "8.000".
        if(j > 0 && (i - j) - 1 > 3)
        {
            k = j + 3;
            j += 4;
            i = k + 2;
            editable.delete(j, i);
        }
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        if(suppressChange)
            return;
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        Logger.debug("TAG", (new StringBuilder("[rzzs][onTextChanged]---> ")).append(s.toString()).toString());
        String value = s.toString();
        suppressChange = true;
        buy.setValue_RZZS(value);
        suppressChange = false;
    }
}
