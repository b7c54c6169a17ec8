/*
 * Click handler that finishes the transfer activity directly, without disconnecting or asking for
 * confirmation.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TransferCloseClickListener implements View.OnClickListener {
	final TradeTransferActivity_Base host;

	TransferCloseClickListener(TradeTransferActivity_Base host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {
		    host.finish();
	}
}
