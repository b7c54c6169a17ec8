/*
 * Cancel button of the fee warning dialog. It turns showTax back off, undoing the toggle that
 * opened the dialog, and commits false under trade_setting_showtax in the trade settings
 * preferences.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class TaxRemindCancelListener implements DialogInterface.OnClickListener {
    final TaxRemindClickListener owner;

    TaxRemindCancelListener(TaxRemindClickListener taxRemindClickListener) {
        this.owner = taxRemindClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.showTax = false;
        Logger.info("HGT_TradeBuySell_SendOrder_Base", "mBtnRemindListener--->mNeedQueryTax = " + this.owner.owner.showTax);
        this.owner.owner.app.tradeSettingPrefs.edit().putBoolean("trade_setting_showtax", this.owner.owner.showTax).commit();
    }
}
