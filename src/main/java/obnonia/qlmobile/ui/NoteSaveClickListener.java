/*
 * Submits the note only when the content box has text; if the box is empty, it shows a toast and
 * moves focus back to the box instead.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastUtil;

class NoteSaveClickListener implements View.OnClickListener {
	final System_NoteActivity activity;
	NoteSaveClickListener(System_NoteActivity a)
	{
		activity = a;
	}
	@Override
	public void onClick(View v) {
		if(activity.contentEdit.getText().toString().length() < 1) {
			ToastUtil.show(activity.context, "请输入内容！");
			activity.contentEdit.requestFocusFromTouch();
		} else
			activity.submitNote();
	}
}
