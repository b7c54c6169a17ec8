/*
 * Raises the amount field by one lot, activity.lotSize. Empty text stays empty. Decimals are
 * truncated first, so 350.7 with a lot of 100 becomes 450. Unparseable text counts as 0 and gives
 * one lot.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.TextUtils;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class QuantityPlusListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    QuantityPlusListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Logger.info("SH_TradeBuySell_SendOrder_Base", "点击数量+");

        String s = activity.amountEdit.getText().toString().trim();
        int i = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                if (s.contains(".")) {
                    i = (int) Double.parseDouble(s);
                } else {
                    i = Integer.parseInt(s);
                }
            } catch (Exception exception) {
            }
            i += activity.lotSize;
            activity.amountEdit.setText(String.valueOf(i));
        }
    }
}
