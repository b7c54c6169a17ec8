/*
 * Lowers the amount field by one lot, activity.lotSize, never going below zero. Empty text is left
 * as it is.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.TextUtils;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

class QuantityMinusListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    QuantityMinusListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Logger.info("SH_TradeBuySell_SendOrder_Base", "点击数量-");

        String s = activity.amountEdit.getText().toString();
        // Text with two or more dots is refused with a toast, and the field gets focus back.
        if (SH_TradeBuySell_SendOrder_Base.countOf(s, ".") > 1) {
            ToastUtil.show(activity.context, "数量格式错误！");
            activity.amountEdit.requestFocusFromTouch();
            return;
        }

        int i = 0;
        if (!TextUtils.isEmpty(s)) {
            try {
                // Decimals are truncated, so 350.7 becomes 350. Unparseable text leaves i at 0,
                // and the field ends at 0.
                if (s.contains(".")) {
                    i = (int) Double.parseDouble(s);
                } else {
                    i = Integer.parseInt(s);
                }
            } catch (Exception exception) {
            }
            // A negative entry becomes 0 at once. Otherwise, with a lot of 100, 150 gives 50 and
            // 50 gives 0.
            if (i < 0) {
                activity.amountEdit.setText("0");
            } else {
                i -= activity.lotSize;
                if (i < 0)
                    i = 0;
                activity.amountEdit.setText(String.valueOf(i));
            }
        }
    }
}
