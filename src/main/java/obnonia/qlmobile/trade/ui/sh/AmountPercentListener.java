/*
 * Turns a tap on one of four level buttons into a seek-bar position based on the quantity typed in
 * the amount field: a quarter, a half, three quarters or all of it, counted in hundreds. It also
 * moves the checked look from the previous button to the tapped one and records that button on the
 * activity.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

class AmountPercentListener implements android.view.View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    AmountPercentListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = 0;
        int j = 0;
        try {
            j = Integer.parseInt(activity.amountEdit.getText().toString());
        } catch (Exception exception) {
            // Decimal text is truncated. Text that is not numeric counts as zero.
            j = (int) TextUtil.toDouble(activity.amountEdit.getText().toString());
        }
        // Zero or unreadable input resets the bar and leaves the checked button as it was.
        if (j <= 0) {
            Logger.info("SH_TradeBuySell_SendOrder_Base", "button_amount_lv_Listener->num<0!");
            activity.amountSeekBar.setProgress(0);
        } else {
            if (view == activity.amountLv1Button) {
                // Remainders round up to the next hundred, so 1000 gives 250, then 300, and the
                // bar goes to 3.
                i = j / 4;
                if (i % 100 > 0)
                    i = (i / 100 + 1) * 100;
            } else if (view == activity.amountLv2Button) {
                i = j / 2;
                if (i % 100 > 0)
                    i = (i / 100 + 1) * 100;
            } else if (view == activity.amountLv3Button) {
                // For 1000 this is 750, rounded up to 800.
                i = (j * 3) / 4;
                if (i % 100 > 0)
                    i = (i / 100 + 1) * 100;
            } else if (view == activity.amountLv4Button) {
                // The full amount is not rounded, so 1050 sets the bar to 10 through integer
                // division.
                i = j;
            }
            Logger.debug("SH_TradeBuySell_SendOrder_Base", "num = " + j + ", ret = " + i);
            if (activity.checkedAmountButton != null)
                activity.checkedAmountButton.setBackgroundResource(R.drawable.sh_trade_check_n);
            view.setBackgroundResource(R.drawable.sh_trade_check_d);
            activity.checkedAmountButton = (Button) view;
            activity.amountSeekBar.setProgress(i / 100);
        }
    }
}
