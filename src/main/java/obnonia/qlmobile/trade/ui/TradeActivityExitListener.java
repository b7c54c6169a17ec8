/*
 * Dialog click listener that shuts the app down. It disconnects app.tradeAdapter when one exists,
 * finishes TradeActivity, and then ends the process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeActivityExitListener implements android.content.DialogInterface.OnClickListener
{
	final TradeActivity activity;

	TradeActivityExitListener(TradeActivity tradeactivity)
    {
		activity = tradeactivity;
    }

	
	public void onClick(DialogInterface dialog, int which) {
		if(activity.app.tradeAdapter != null)
            activity.app.tradeAdapter.disconnect();
		activity.finish();
        System.exit(0);
	}
	
}
