/*
 * Handles key events on the code box. When Enter is pressed and the text is one to five digits, it
 * rewrites the text zero-padded to six digits and consumes the key. Every other key, and Enter on
 * any other text, is returned as unhandled.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class CodeKeyListener
    implements android.view.View.OnKeyListener
{

    CodeKeyListener(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        // on Enter, pad a short code with leading zeros to six digits
        if(i == 66)
        {
            String s = activity.codeEdit.getText().toString();
            Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("OnKeyListener 1, code = enter, str = ")).append(s).toString());
            // Example: "600" parses to 600 and formats as "000600". Empty text and text of six or
            // more characters are left as typed.
            if(s.length() < 6 && s.length() > 0 && TextUtils.isDigitsOnly(s))
            {
                int j = Integer.parseInt(s);
                DecimalFormat decimalformat = new DecimalFormat("000000");
                String.valueOf(j);
                String s1 = decimalformat.format(j);
                activity.codeEdit.setText(s1);
                Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("OnKeyListener 2, code = enter, str = ")).append(s1).toString());
                flag = true;
            }
        }
        return flag;
    }

    final RR_TradeBuySell_DBPHZ activity;
}
