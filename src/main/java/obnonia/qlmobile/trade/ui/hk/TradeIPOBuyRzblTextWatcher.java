/*
 * Watches a text field of the buy screen. Each change is passed as a string to setValue_RZBL, and
 * after the change the text is trimmed back to three decimals.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class TradeIPOBuyRzblTextWatcher implements TextWatcher {
    final TradeIPO_Buy buy;
    
    private boolean suppressChange;

    TradeIPOBuyRzblTextWatcher(TradeIPO_Buy tradeIPOBuy)
    {
        buy = tradeIPOBuy;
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
        if(j > 0 && (i - j) - 1 > 3)
        {
            k = j + 3;
            j += 4;
            i = k + 2;
            // Only the character at the point plus four is removed. For example, typing "1.2345"
            // gives j 1 and length 6, so delete(5, 6) leaves "1.234". Editing the Editable fires
            // the watcher again, so longer input is cut one character per pass.
            editable.delete(j, i);
        }
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        Logger.debug("TAG", (new StringBuilder("[rzbl][onTextChanged]---> ")).append(s.toString()).toString());
        String value = s.toString();
        suppressChange = true;
        buy.setValue_RZBL(value);
        suppressChange = false;
    }
}
