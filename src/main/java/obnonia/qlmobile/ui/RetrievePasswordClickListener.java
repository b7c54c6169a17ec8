/*
 * Starts a password retrieval for the phone number typed into the activity. An invalid number
 * stops here with nothing sent.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;

class RetrievePasswordClickListener implements
	OnClickListener {

	final RetrievePasswordActivity activity;
	
	RetrievePasswordClickListener(RetrievePasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.phone = activity.phoneInput.getText().toString();
		if (activity.isValidPhone(activity.phone)) {
			// The app's messages are pointed at the activity's handler before the request goes
			// out, so that handler gets the reply.
			activity.app2.setMainHandler(activity.handler);
			activity.app2.versionLabel = activity.getResources().getText(R.string.version).toString();
			activity.showProgress();
			RequestSender.requestRetrievePassword(activity.app2.quoteNetClient, activity.app2.versionLabel, activity.phone);
		}
	}
}
