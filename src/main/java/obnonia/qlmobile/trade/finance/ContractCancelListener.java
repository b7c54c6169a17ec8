/*
 * A click handler that does nothing; AlertDialog dismisses its dialog after a button's listener
 * returns. It keeps the tab host it was built with.
 */
package obnonia.qlmobile.trade.finance;

import android.content.DialogInterface;

/**
 * Cancel button of TradeTabHost_Finance.startContract; the dialog closes itself.
 */
class ContractCancelListener implements DialogInterface.OnClickListener {

	final TradeTabHost_Finance tabHost;

	ContractCancelListener(TradeTabHost_Finance tabHost) {
		this.tabHost = tabHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
