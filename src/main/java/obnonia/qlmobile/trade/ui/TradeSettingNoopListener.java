/*
 * Dialog click listener kept for TradeSettingPreference; its onClick has an empty body and changes
 * no state.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingNoopListener implements android.content.DialogInterface.OnClickListener 
{
	final TradeSettingPreference preference;
	
	TradeSettingNoopListener(TradeSettingPreference p)
	{
		preference = p;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
	}
}
