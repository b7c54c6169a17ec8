/*
 * Click handler that reloads the config and then queries: modes 5 and 7 use sendRequest(1), and
 * all other modes use sendQueryFund(1).
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TransferQueryClickListener implements View.OnClickListener {
	final TradeTransferActivity_Base host;

	TransferQueryClickListener(TradeTransferActivity_Base host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {

		host.loadConfig();
		if (host.mode == 5 || host.mode == 7) {
			host.sendRequest(1);
		}
		else {
			host.sendQueryFund(1);
		}
	}
}
