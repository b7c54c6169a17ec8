package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * OK in the fee warning dialog. showTax is already true from the toggle, so this only shows
 * the check mark and saves the value.
 */
class TaxRemindOkListener implements DialogInterface.OnClickListener {
    final TaxRemindClickListener owner;

    TaxRemindOkListener(TaxRemindClickListener taxRemindClickListener) {
        this.owner = taxRemindClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Alpha 255 makes the check fully visible again after the toggle hid it with 0.
        this.owner.owner.remindButton.setAlpha(255);
        this.owner.owner.remindButton.setImageResource(R.drawable.check_src);
        Logger.info("HGT_TradeBuySell_SendOrder_Base", "mBtnRemindListener--->mNeedQueryTax = " + this.owner.owner.showTax);
        this.owner.owner.app.tradeSettingPrefs.edit().putBoolean("trade_setting_showtax", this.owner.owner.showTax).commit();
    }
}
