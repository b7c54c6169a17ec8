package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

/**
 * Dismiss button: closes the trade connection and takes no order action.
 */
class CancelOrderAlertDismissListener implements DialogInterface.OnClickListener {

	final Fund_CancelOrder order;
	
	CancelOrderAlertDismissListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		order.trade.tradeAdapter.disconnect();
	}

}
