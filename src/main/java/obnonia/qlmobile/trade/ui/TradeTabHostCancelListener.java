/*
 * Dialog click listener holding a TradeTabHost_Base; its onClick has an empty body and changes no
 * state.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabHostCancelListener implements DialogInterface.OnClickListener
{
	final TradeTabHost_Base base;
	
	TradeTabHostCancelListener(TradeTabHost_Base p)
	{
		base = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
