/*
 * Dialog button handler for the cancel-order screen; its onClick performs no action of its own,
 * whichever button is pressed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelOrderNoopDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_CancelOrder activity;

	CancelOrderNoopDialogListener(SH_TradeBuySell_CancelOrder shtradebuysell_cancelorder) {
		activity = shtradebuysell_cancelorder;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
