/*
 * Toggles whether order fees are shown. Turning the option on only flips showTax and opens a
 * warning dialog, whose OK and cancel listeners finish the change. Turning it off hides the remind
 * button's image and saves false at once.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TaxRemindClickListener implements View.OnClickListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    TaxRemindClickListener(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
    }

    @Override
    public void onClick(View view) {
        this.owner.showTax = !this.owner.showTax;
        if (this.owner.showTax) {
            // The dialog warns that showing fees may delay orders and asks whether to continue.
            // Dismissing it without a button resets showTax in memory only, and nothing is written
            // to preferences then.
            this.owner.cancelResultDialog = new AlertDialog.Builder(this.owner.app.mainTabHost).setTitle("显示费用提示").setMessage("显示费用有可能会导致下订单的延迟，是否继续？").setPositiveButton("确定", new TaxRemindOkListener(this)).setNegativeButton("取消", new TaxRemindCancelListener(this)).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TaxRemindClickListener.this.owner.showTax = false;
                }
            }).create();
            this.owner.cancelResultDialog.show();
            // Returning here leaves the saving to the dialog's buttons.
            return;
        }
        // Alpha 0 makes the button image fully transparent; TaxRemindOkListener sets it back to
        // 255.
        this.owner.remindButton.setAlpha(0);
        Logger.info("HGT_TradeBuySell_SendOrder_Base", "mBtnRemindListener--->mNeedQueryTax = " + this.owner.showTax);
        this.owner.app.tradeSettingPrefs.edit().putBoolean("trade_setting_showtax", this.owner.showTax).commit();
    }
}
