/*
 * Click handler that takes no action, so the dialog's own default closing is the only effect.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabDialogNoopListener implements DialogInterface.OnClickListener {
	
	final TradeTabHost_Trade host;
	
	TradeTabDialogNoopListener(TradeTabHost_Trade ui) {
		this.host = ui;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {

	}
}
