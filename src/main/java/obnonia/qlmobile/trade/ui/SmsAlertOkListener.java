/*
 * Positive-button listener for the alert that TradeSMSHandler builds; its click does nothing
 * beyond the dialog's own close.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsAlertOkListener implements DialogInterface.OnClickListener
{
	final TradeSMSHandler smsHandler;
	
	SmsAlertOkListener(TradeSMSHandler handler)
	{
		smsHandler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
