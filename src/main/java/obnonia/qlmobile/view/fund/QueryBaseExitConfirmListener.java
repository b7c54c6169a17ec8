package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class QueryBaseExitConfirmListener implements DialogInterface.OnClickListener {

	final Fund_Query_Base base;
	QueryBaseExitConfirmListener(Fund_Query_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the shared dialog first so it does not outlive the finished screen.
		base.app.dialogHelper.dismiss();
		base.finish();	
	}

}
