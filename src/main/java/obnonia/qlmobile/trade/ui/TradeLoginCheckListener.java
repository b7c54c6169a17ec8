/*
 * Mirrors the reminder checkbox into activity.hkDialogShown. TradeRemindClickListener later saves
 * that flag to preferences as "isRemind".
 */
package obnonia.qlmobile.trade.ui;

import android.widget.CompoundButton;

/**
 * 选中监听器,记录提醒选项是否选中
 */
class TradeLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TradeLoginActivity activity;

	TradeLoginCheckListener(TradeLoginActivity act) {
		activity = act;
	}

	@Override 
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
				activity.hkDialogShown = true;
		} else {
			activity.hkDialogShown = false;
		}
	}
}
