package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens TradeSettingPreference; the intent is built on app.mainTabHost but started from this
 * activity.
 */
class TradeLoginSettingsListener implements android.content.DialogInterface.OnClickListener {

	final TradeLoginActivity activity;

	TradeLoginSettingsListener(TradeLoginActivity tmpTradeLoginActivity) {
		this.activity = tmpTradeLoginActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent settingIntent = new Intent(this.activity.app.mainTabHost, TradeSettingPreference.class);
		this.activity.startActivity(settingIntent);
	}
}
