/*
 * Dialog button handler for the cancel-order screen: any click marks a cancel as pending, clears
 * the app's passwordFirstPopup flag and starts a fresh requestData call.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class CancelOrderConfirmDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_CancelOrder activity;

	CancelOrderConfirmDialogListener(SH_TradeBuySell_CancelOrder shtradebuysell_cancelorder) {
		activity = shtradebuysell_cancelorder;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.pendingCancel = true;
		activity.app.passwordFirstPopup = false;
		activity.requestData();
	}
}
