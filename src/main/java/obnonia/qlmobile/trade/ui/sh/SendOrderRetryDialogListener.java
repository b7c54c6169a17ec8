/*
 * Dialog button handler that, for any button index, calls sendOrder(0) on the send-order activity,
 * the same call the confirm path makes.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderRetryDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderRetryDialogListener(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.sendOrder(0);
	}
}
