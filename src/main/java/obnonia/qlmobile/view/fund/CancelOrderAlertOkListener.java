package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

/**
 * OK button: closes the trade connection and takes no order action.
 */
class CancelOrderAlertOkListener implements DialogInterface.OnClickListener {

	final Fund_CancelOrder order;
	
	CancelOrderAlertOkListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		order.trade.tradeAdapter.disconnect();
	}

}
