/*
 * Click handler that does nothing when tapped: it takes no order action and does not touch the
 * trade connection.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderEmptyDialogListener implements DialogInterface.OnClickListener {

	final Fund_CancelOrder order;
	
	CancelOrderEmptyDialogListener(Fund_CancelOrder order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
