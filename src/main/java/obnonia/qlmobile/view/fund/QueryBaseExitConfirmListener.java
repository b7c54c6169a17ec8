/*
 * Exit-dialog button that ends the query session through the app-wide base.app.tradeAdapter; the
 * dismiss and retry exit handlers do the same.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class QueryBaseExitConfirmListener implements DialogInterface.OnClickListener {

	final Fund_Query_Base base;
	QueryBaseExitConfirmListener(Fund_Query_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the trade connection, then finishes the screen.
		base.app.tradeAdapter.disconnect();
		base.finish();	
	}

}
