/*
 * Dialog button handler that only disconnects the application's trade adapter through the
 * activity's app; it neither dismisses nor retries.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeBaseRetryListener implements DialogInterface.OnClickListener
{
    final TradeBaseActivity activity;
    
    TradeBaseRetryListener(TradeBaseActivity activity)
    {
    	this.activity = activity;
    }
 
    @Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.app.tradeAdapter.disconnect();
	}	
}
