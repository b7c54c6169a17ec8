package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

/**
 * Dialog button that reloads the cancel-order list through refreshList.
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
