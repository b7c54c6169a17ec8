/*
 * Handles a pick in a TradeSettingPreference list dialog, mapping the chosen entry's type id to a
 * change-password dialog mode.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingChoiceListener implements android.content.DialogInterface.OnClickListener
{
	final TradeSettingPreference preference;
	
	TradeSettingChoiceListener( TradeSettingPreference p )	
	{
		preference = p;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
		// List items arrive with which as their index, at least 0, while the positive button is a
		// negative constant, so only item picks pass.
		if( which != DialogInterface.BUTTON_POSITIVE )
		{
			dialog.dismiss();

			// Example: if typeIds.get(which) is "2" the mode is 1; any other id, such as "1",
			// gives mode 2.
			if ( preference.modeConfig.typeIds.get( which ).equals( "2" ) )
				preference.showChangePasswordDialog(1);
			else
				preference.showChangePasswordDialog(2);
		}
	}	
}
