package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

/**
 * Cancel button: closes the trade connection and takes no order action.
 */
class CancelOrderAlertCancelListener implements DialogInterface.OnClickListener {

	final Fund_CancelOrder order;
	
	CancelOrderAlertCancelListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		order.trade.tradeAdapter.disconnect();
	}

}
