/*
 * Dismiss handler that puts the host's floating view back on the window when one exists and is not
 * currently shown.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabDismissListener implements DialogInterface.OnDismissListener {
	final TradeTabHost_Trade host;

	TradeTabDismissListener(TradeTabHost_Trade host) {
		this.host = host;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		if (host.floatView != null && !host.floatView.isShown()) {
			host.floatView.addToWindow();
		}
	}
}
