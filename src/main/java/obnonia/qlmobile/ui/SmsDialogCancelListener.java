/*
 * Its click does nothing, so the dialog's own button handling is the only effect; the activity
 * reference is kept but not read.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SmsDialogCancelListener implements OnClickListener {
	final SMSActivity activity;
	
	SmsDialogCancelListener(SMSActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
