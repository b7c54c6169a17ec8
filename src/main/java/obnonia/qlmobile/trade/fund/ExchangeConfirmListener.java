/*
 * Dialog button handler that closes the dialog first, then has the exchange activity carry out the
 * confirmed exchange.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class ExchangeConfirmListener implements DialogInterface.OnClickListener 
{
	final ExchangeActivity activity;
	
	ExchangeConfirmListener(ExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		activity.confirmExchange();
	}
}
