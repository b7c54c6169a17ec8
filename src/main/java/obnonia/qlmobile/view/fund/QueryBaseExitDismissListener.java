package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class QueryBaseExitDismissListener implements DialogInterface.OnClickListener {

	final Fund_Query_Base base;
	QueryBaseExitDismissListener(Fund_Query_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Works the same as confirm: closes the trade connection, then finishes the screen.
		base.app.tradeAdapter.disconnect();
		base.finish();
	}

}
