/*
 * Dialog button listener that clears the page's entrustDialogShown flag and hides the loading
 * indicator.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class OrderResetDialogListener implements android.content.DialogInterface.OnClickListener
{
	OrderResetDialogListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		base.entrustDialogShown = false;
		base.hideLoading();
	}
}
