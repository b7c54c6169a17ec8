/*
 * Dialog click listener that keeps a TradeSMSActivity reference; its onClick has an empty body and
 * changes no state.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsCancelNoopListener implements DialogInterface.OnClickListener
{
	final TradeSMSActivity activity;
	
	SmsCancelNoopListener(TradeSMSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
