package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderRetryDialogListener implements DialogInterface.OnClickListener {

	final Fund_CancelOrder order;
	
	CancelOrderRetryDialogListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sets forceRefresh and turns off trade.skipNextQuery before loading the list again.
		order.forceRefresh = true;
        order.trade.skipNextQuery = false;
        order.loadList();
	}

}
