/*
 * Button listener that only sets the preference's isLocked flag, which TradeSettingDismissListener
 * reads and clears when the dialog then closes.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingFlagListener implements android.content.DialogInterface.OnClickListener
{
	final TradeSettingPreference preference;
	
	TradeSettingFlagListener(TradeSettingPreference p)
	{
		preference = p;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
		preference.isLocked = true;	
	}	
}
