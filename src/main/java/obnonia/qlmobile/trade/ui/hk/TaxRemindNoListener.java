/*
 * Handles No on the tax reminder: it turns tax lookup off for the send order screen and saves that
 * choice under trade_setting_showtax, so ConfirmClickListener later opens the entrust dialog
 * instead of sending directly.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import obnonia.qlmobile.tools.Logger;

/**
 * 印花税提醒对话框的No按钮的OnClickListener
 * 供UsTaxRemindClickListener使用
 */
class TaxRemindNoListener implements DialogInterface.OnClickListener {

	final private UsTaxRemindClickListener owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 *            弹出印花税提醒对话框的监听器
	 */
	TaxRemindNoListener(UsTaxRemindClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 不提醒对话框点击NO的响应（以后都不再提醒印花税）
		owner.sendOrder.needQueryTax = false;
		Logger.debug("US_TradeBuySell_SendOrder_Base", "mBtnRemindListener--->mNeedQueryTax = "
				+ owner.sendOrder.needQueryTax);
		// 保存是否查询印花税的设置
		SharedPreferences.Editor editor = owner.sendOrder.app.tradeSettingPrefs.edit();
		editor.putBoolean("trade_setting_showtax", owner.sendOrder.needQueryTax);
		// commit writes synchronously, so the setting is stored before the click returns.
		editor.commit();
	}

}
