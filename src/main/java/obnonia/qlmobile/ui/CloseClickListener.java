/*
 * Finishes the RetrievePasswordActivity it holds whenever its view is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final RetrievePasswordActivity	activity;

	CloseClickListener(RetrievePasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
