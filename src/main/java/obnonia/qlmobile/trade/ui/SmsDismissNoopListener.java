/*
 * Dialog click listener that stores a TradeSMSActivity; its onClick body is empty and touches no
 * state.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class SmsDismissNoopListener implements DialogInterface.OnClickListener
{
	final TradeSMSActivity activity;
	
	SmsDismissNoopListener(TradeSMSActivity p)
	{
		activity = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
