package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class OrderPlaceDismissRefreshListener implements DialogInterface.OnClickListener {
	final OrderPlaceLayout layout;
	
	OrderPlaceDismissRefreshListener(OrderPlaceLayout layout) {
		this.layout=layout;
	}
	
	/**
	 * Closes the trade connection. The dialog is not dismissed explicitly.
	 */
	public void onClick(DialogInterface dialog, int which) {
		layout.app.tradeAdapter.disconnect();
	}
}
