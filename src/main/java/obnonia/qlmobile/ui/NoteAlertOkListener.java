/*
 * OK listener for the note reply dialog; it clears the note form through the handler's activity.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class NoteAlertOkListener implements DialogInterface.OnClickListener {
	final NoteActivityHandler handler;
	NoteAlertOkListener(NoteActivityHandler a)
	{
		handler=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.clearForm();
	}
}
