/*
 * Positive-button listener for the trade-type tip dialog; its click does nothing, and the click
 * listener it keeps is never read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class MarketTypeDialogOkListener implements android.content.DialogInterface.OnClickListener
{
	MarketTypeDialogOkListener(MarketTypeDialogClickListener marketTypeDialogListener) {
		this.listener = marketTypeDialogListener;
	}
	
	final MarketTypeDialogClickListener listener;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
