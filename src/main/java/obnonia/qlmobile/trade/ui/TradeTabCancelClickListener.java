/*
 * Dialog button handler with an empty body, so a press only lets the dialog close as usual.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabCancelClickListener implements DialogInterface.OnClickListener {

	final TradeTabHost_Trade host;

	TradeTabCancelClickListener(TradeTabHost_Trade ui) {
		this.host = ui;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {

	}
}
