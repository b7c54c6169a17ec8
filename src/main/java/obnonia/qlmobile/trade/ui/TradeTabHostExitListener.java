/*
 * Exits the app from the tab host: it disconnects the trade adapter if one exists, finishes the
 * host, then ends the process with status 0.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabHostExitListener implements DialogInterface.OnClickListener 
{
	final TradeTabHost_Base base;

	TradeTabHostExitListener(TradeTabHost_Base p)
	{
		base = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if ( base.app.tradeAdapter != null )
			base.app.tradeAdapter.disconnect();

		base.finish();
		System.exit(0);
	}
}
