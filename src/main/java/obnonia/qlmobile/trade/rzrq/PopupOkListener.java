/*
 * Handles the positive button of the dialog TradeBuySellHandler shows after an order reply; it
 * does nothing beyond the dialog closing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class PopupOkListener implements DialogInterface.OnClickListener {

	final TradeBuySellHandler handler;
	PopupOkListener (TradeBuySellHandler th){
		handler = th;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
