/*
 * Submits the password-retrieval form. It reads the phone number and, only if isValidPhone accepts
 * it, makes the activity's handler the app's main handler. It then stores the version string,
 * shows progress and sends the version and phone through the quote net client.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;

class SubmitClickListener implements View.OnClickListener
{
	final RetrievePasswordActivity	activity;

	SubmitClickListener(RetrievePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.phone = activity.phoneInput.getText().toString();
		if (activity.isValidPhone(activity.phone))
		{
			activity.app2.setMainHandler(activity.handler);

			activity.app2.versionLabel = (activity.getResources().getText(R.string.version)).toString();
			activity.showProgress();
			RequestSender.send(activity.app2.quoteNetClient, activity.app2.versionLabel, activity.phone);
		}
	}
}
