/*
 * Re-checks password input when its dialog closes and reopens the dialog if the check fails; index
 * selects which input validatePasswordInput checks.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Dialog;
import android.content.DialogInterface;

class TradeSettingDismissListener implements DialogInterface.OnDismissListener
{
	final TradeSettingPreference preference;
	final int index;	
	
	TradeSettingDismissListener(TradeSettingPreference p, int i)
	{
		preference = p;
		index = i;
	}
	
	@Override
	public void onDismiss( DialogInterface dialog ) 
	{
		// isLocked is set by TradeSettingFlagListener on a button click, so only a dismiss that
		// follows such a click validates; clearing the flag first means the reshown dialog's next
		// dismiss validates only if another click sets it again.
		if( preference.isLocked && !preference.isFinishing() )
		{   
			preference.isLocked = false;
			if (!preference.validatePasswordInput(index))
			{
				((Dialog)dialog).show();
			}
		}	
	}
}
