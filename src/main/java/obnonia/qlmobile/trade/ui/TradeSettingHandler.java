/*
 * Dispatches replies for TradeSettingPreference by code. These cover password-change results,
 * error text shown in a message dialog, lock, timeout and disconnect notices, and a code that
 * closes the screen and switches to login. Every message then also reaches the base Handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.ui.DialogHelper;

class TradeSettingHandler extends Handler
{
	final TradeSettingPreference preference;
	
	TradeSettingHandler( TradeSettingPreference p )
	{
		preference = p;
	}

	@Override
	public void handleMessage( Message msg )
	{
		switch( msg.what )
		{
		case 200:
			// arg1 30 and 25 take the same path; any other arg1 under 200 is ignored.
			if (msg.arg1 == 30)
			{
				preference.onPasswordChanged(msg);
			}
			else if (msg.arg1 == 25)
			{
				preference.onPasswordChanged(msg);
			}
			break;
			
		case 201:
			preference.dismissProgress();

			String strMessage = (String)msg.obj;
			// An empty error string only clears the progress indicator and shows no dialog.
			if ( strMessage.length() > 0 )
				DialogHelper.showMessage(preference.context, "提示", strMessage);
			break;

		case 202:
			preference.onLockMessage(msg);
			break;

		case 203:
			preference.onTimeoutMessage(msg);
			break;

		case 204:
			preference.onDisconnectMessage(msg);
			break;

		case 212:
			preference.finish();
			preference.app.mainTabHost.changeToLoginView();
			break;
		}
		
		super.handleMessage(msg);
	}
}
