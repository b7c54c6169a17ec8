/*
 * Dialog button handler for the cancel-order screen: any click, whatever the button index, calls
 * sendCancelRequest on the owning activity.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelOrderRefreshDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_CancelOrder activity;

	CancelOrderRefreshDialogListener(SH_TradeBuySell_CancelOrder shtradebuysell_cancelorder) {
		activity = shtradebuysell_cancelorder;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.sendCancelRequest();
	}
}
