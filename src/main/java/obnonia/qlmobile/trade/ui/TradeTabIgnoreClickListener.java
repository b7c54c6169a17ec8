/*
 * Dialog click handler with an empty body; a click has no effect beyond the dialog's own default
 * handling.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTabIgnoreClickListener implements DialogInterface.OnClickListener {

	final TradeTabHost_Trade host;

	TradeTabIgnoreClickListener(TradeTabHost_Trade ui) {
		this.host = ui;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
