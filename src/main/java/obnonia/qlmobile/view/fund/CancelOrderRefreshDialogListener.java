package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

/**
 * Confirm button of the cancel dialog: refreshList sends the cancel of the selected order, and
 * the list is fetched again once the reply arrives.
 */
class CancelOrderRefreshDialogListener implements DialogInterface.OnClickListener {

	final Fund_CancelOrder order;
	CancelOrderRefreshDialogListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		order.refreshList();
	}

}
