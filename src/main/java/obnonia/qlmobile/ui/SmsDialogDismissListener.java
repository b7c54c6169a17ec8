/*
 * Gives a dialog button no action beyond closing the dialog; the handler passed in is stored but
 * not read.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SmsDialogDismissListener implements OnClickListener {

	final SmsActivityHandler handler;
	
	SmsDialogDismissListener(SmsActivityHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
