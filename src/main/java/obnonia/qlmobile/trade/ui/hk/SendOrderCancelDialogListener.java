/*
 * Dialog listener that clears the shared entrustDialogShown flag and hides the loading indicator
 * on the order-entry screen.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class SendOrderCancelDialogListener implements DialogInterface.OnClickListener 
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	SendOrderCancelDialogListener(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public void onClick(DialogInterface dialog, int which)
    {
		sendOrder.entrustDialogShown = false;
		sendOrder.hideLoading();
    }
}
