/*
 * Closes the SMS activity without setting a result.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SmsCancelListener implements OnClickListener {

	final SMSActivity activity;
	
	SmsCancelListener(SMSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
