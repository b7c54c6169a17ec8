/*
 * Maps a picked entry of the app's modeRecords list to a change-password dialog mode.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeSettingOptionListener implements DialogInterface.OnClickListener
{
	final TradeSettingPreference preference;
	
	TradeSettingOptionListener(TradeSettingPreference p)
	{
		preference = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Item indices are at least 0, so the negative positive-button constant is excluded here.
		if( which != DialogInterface.BUTTON_POSITIVE )
		{
			dialog.dismiss();

			int nMode = preference.app.modeRecords.get(which).mode;
			int nSubMode = preference.app.modeRecords.get(which).subMode;
			// Mode 2 gives dialog 0, and mode 1 gives 2 for subMode 0 and 1 for subMode 1; any
			// other pair, such as mode 1 with subMode 3, only dismisses.
			if ( nMode == 2 )
				preference.showChangePasswordDialog(0);
			else if( nMode == 1 )
			{
				if( nSubMode == 0 )
					preference.showChangePasswordDialog(2);
				else if( nSubMode == 1 )
					preference.showChangePasswordDialog(1);
			}
		}	
	}
}
