/*
 * Dialog button listener that dismisses the dialog and leaves the mail content activity open.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	final MailContentActivity activity;

	DismissDialogListener(MailContentActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
