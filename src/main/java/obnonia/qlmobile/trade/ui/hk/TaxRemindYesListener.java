/*
 * Handles Yes on the tax reminder: it shows the reminder button fully opaque with the checked
 * image and saves the current needQueryTax value under trade_setting_showtax, leaving the flag
 * itself as it was.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class TaxRemindYesListener implements DialogInterface.OnClickListener {

	final private UsTaxRemindClickListener owner;

	TaxRemindYesListener(UsTaxRemindClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// setAlpha(255) is full opacity on the image button's 0 to 255 scale.
		owner.sendOrder.buttonTaxRemind.setAlpha(255);
		owner.sendOrder.buttonTaxRemind.setImageResource(R.drawable.check_src);

		Logger.debug("US_TradeBuySell_SendOrder_Base", "mBtnRemindListener--->mNeedQueryTax = " + owner.sendOrder.needQueryTax);
		// 保存是否查询印花税的设置
		SharedPreferences.Editor editor = owner.sendOrder.app.tradeSettingPrefs.edit();
		editor.putBoolean("trade_setting_showtax", owner.sendOrder.needQueryTax);
		editor.commit();
	}
}
