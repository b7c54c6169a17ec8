package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

/**
 * Ends the SMS activity with RESULT_OK and an empty intent when the dialog button is tapped,
 * handing control back to the activity that launched it.
 */
class SmsResultOkListener implements OnClickListener {
	final SMSActivity activity;
	
	SmsResultOkListener(SMSActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
