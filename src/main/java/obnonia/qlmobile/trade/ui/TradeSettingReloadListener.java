/*
 * Dialog click listener whose every click, regardless of which, calls sendHandlerMessage on the
 * held TradeSettingPreference.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingReloadListener implements android.content.DialogInterface.OnClickListener
{
	final TradeSettingPreference preference;
	
	TradeSettingReloadListener(TradeSettingPreference p)
	{
		preference = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		preference.sendHandlerMessage();
	}
}
