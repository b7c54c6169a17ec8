/*
 * Dialog click listener holding a TradeSMSActivity reference; onClick is empty, so a click leaves
 * all state unchanged.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsConfirmNoopListener implements DialogInterface.OnClickListener
{
	final TradeSMSActivity activity;
	
	SmsConfirmNoopListener(TradeSMSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
