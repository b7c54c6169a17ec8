/*
 * Handles the Enter key in the code and order-number fields. In the code field it completes a
 * short numeric code. In the order-number field it turns on autoQuery and queries the stock.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class EnterKeyListener implements android.view.View.OnKeyListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    EnterKeyListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public boolean onKey(View view, int i, KeyEvent keyevent) {
        boolean flag = false;
        String s = null;
        // 66 is Android's KEYCODE_ENTER; any other key returns false, so the field handles it
        // normally.
        if (i == 66) {
            if (view == activity.codeEdit) {
                s = activity.codeEdit.getText().toString();
                Logger.debug("SH_TradeBuySell_SendOrder_Base", "OnKeyListener 1, code = enter, str = " + s);
                // 1 to 5 digits are zero-padded to 6, so "600" becomes "000600", and the watcher
                // then sees a full code. Text with a non-digit is left as typed.
                if (s.length() < 6 && s.length() > 0 && TextUtils.isDigitsOnly(s)) {
                    flag = true;
                    // Parsing to int before formatting drops any leading zeros the user typed, so
                    // "0600" and "600" both become "000600".
                    int k = Integer.parseInt(s);
                    String s1 = String.valueOf(k);
                    DecimalFormat decimalformat = new DecimalFormat("000000");
                    String s2 = decimalformat.format(k);
                    activity.codeEdit.setText(s2);
                    Logger.debug("SH_TradeBuySell_SendOrder_Base", "OnKeyListener 2, code = enter, str = " + s2);
                }
            } else if (view == activity.orderNoEdit) {
                s = activity.orderNoEdit.getText().toString();
                if (s.length() > 0) {
                    Logger.debug("SH_TradeBuySell_SendOrder_Base", "OnKeyListener, code = enter, str = " + s);
                    activity.autoQuery = true;
                    // Enter sends a down and an up event and both return true, but only the down
                    // event runs the query, so one press queries once.
                    if (keyevent.getAction() == KeyEvent.ACTION_DOWN)
                        activity.queryStock();
                    flag = true;
                }
            }
        }
        // Returning true consumes the key, so the view does not also act on Enter.
        return flag;
    }
}
