/*
 * Dialog button handler tied to the send-order activity; onClick performs no action of its own for
 * any button index.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderCancelDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderCancelDialogListener(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
