/*
 * Dialog button listener that dismisses the dialog and then finishes the mail content activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener
{
	final MailContentActivity activity;

	DismissAndFinishListener(MailContentActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}
}
