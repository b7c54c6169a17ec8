/*
 * Dialog click listener that finishes TradeDTKLActivity1 and then switches app.mainTabHost to the
 * login view; the pressed button is not checked.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeDtklConfirmDialogListener implements android.content.DialogInterface.OnClickListener{
	
	final TradeDTKLActivity1 dtklActivity;
	
	TradeDtklConfirmDialogListener(TradeDTKLActivity1 tradedtklactivity1)
	{
		dtklActivity = tradedtklactivity1;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
        // Finishes this activity first, then passes the error to app.mainTabHost.
        dtklActivity.finish();
        // finish() only schedules the close, so the activity's app field can still be read here.
        dtklActivity.app.mainTabHost.changeToLoginView();
	}

}
