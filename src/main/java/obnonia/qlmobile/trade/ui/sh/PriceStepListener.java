/*
 * Moves the price field one step down or up when the minus or plus button is tapped. The step is
 * worked out by PriceStepCalculator from the text and the activity's decimalDigits, which
 * QueryHandler sets from the looked-up stock.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceStepCalculator;

class PriceStepListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    PriceStepListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = view.getId();
        Logger.info("SH_TradeBuySell_SendOrder_Base", "价格位数：" + activity.decimalDigits);
        String s = activity.priceEdit.getText().toString();
        String s1 = "";
        // Minus stops at zero and returns early on unparseable text, leaving the field as it was;
        // plus makes neither check.
        if (i == R.id.button_trade_price_minus) {
            try {
                if (Float.parseFloat(s) == 0.0F) {
                    activity.priceEdit.setText(s);
                    return;
                }
            } catch (Exception exception) {
                Logger.error("SH_TradeBuySell_SendOrder_Base", "mPriceOperListener:" + exception.toString());
                return;
            }
            s1 = PriceStepCalculator.subtract(s, activity.decimalDigits);
        } else if (i == R.id.button_trade_price_plus) {
            s1 = PriceStepCalculator.add(s, activity.decimalDigits);
        }
        // For a view with any other id, s1 is still empty here, so the price field is cleared.
        activity.priceEdit.setText(s1);
    }
}
