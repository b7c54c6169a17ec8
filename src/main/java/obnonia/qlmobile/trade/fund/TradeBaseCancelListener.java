/*
 * Dialog button handler that disconnects the application's trade adapter, reached through the
 * activity's app; it does not dismiss the dialog.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeBaseCancelListener implements DialogInterface.OnClickListener
{
    final TradeBaseActivity activity;
    
    TradeBaseCancelListener(TradeBaseActivity activity)
    {
    	this.activity = activity;
    }
 
    @Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.app.tradeAdapter.disconnect();
	}	
}
