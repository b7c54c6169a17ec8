/*
 * Dialog click listener that shuts the app down: it disconnects the trade adapter when one exists,
 * finishes the activity, then ends the process.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsExitDialogListener implements DialogInterface.OnClickListener 
{
	final TradeSMSActivity activity;

	SmsExitDialogListener(TradeSMSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The null check lets the exit path run even when tradeAdapter is null.
		if ( activity.app.tradeAdapter != null )
			activity.app.tradeAdapter.disconnect();

		activity.finish();
		System.exit(0);
	}
}
