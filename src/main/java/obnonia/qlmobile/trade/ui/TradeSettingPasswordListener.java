/*
 * Confirms a new trade password: the entered text is stored in app state, then the settings screen
 * closes and the login view is shown.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.app.QLMobile;

class TradeSettingPasswordListener implements android.content.DialogInterface.OnClickListener
{
	final TradeSettingPreference preference;
	
	TradeSettingPasswordListener(TradeSettingPreference p)
	{
		preference = p;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) 
	{
		preference.app.passwordChanged = true;
		
		preference.app.tradePassword = preference.newTradePassword.getText().toString();
		// The registry copy is updated only when shMarket is false; tradePassword is set in both
		// cases.
		if( !QLMobile.shMarket )
			preference.app.tradeRegistry.password = preference.newTradePassword.getText().toString();

		// The settings screen is finished through the app's tradeSettingPref reference rather than
		// the preference field.
		preference.app.tradeSettingPref.finish();
		preference.app.mainTabHost.changeToLoginView();
	}	
}
