/*
 * Click listener that finishes the note activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class NoteCloseClickListener implements View.OnClickListener {
	final System_NoteActivity activity;
	NoteCloseClickListener(System_NoteActivity a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
