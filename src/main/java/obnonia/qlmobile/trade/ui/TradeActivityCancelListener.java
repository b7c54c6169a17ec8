/*
 * Dialog click listener for TradeActivity whose onClick is empty, so pressing the button triggers
 * no action of its own.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeActivityCancelListener implements android.content.DialogInterface.OnClickListener 
{
	final TradeActivity activity;
	
	TradeActivityCancelListener(TradeActivity tradeactivity)
    {
        activity = tradeactivity;
    }

	
	public void onClick(DialogInterface dialog, int which) {
	}

}
