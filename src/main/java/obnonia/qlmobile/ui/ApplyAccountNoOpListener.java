/*
 * Dialog button listener whose click does nothing, so any closing of the dialog is left to the
 * dialog itself.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 操作提示 */
class ApplyAccountNoOpListener implements DialogInterface.OnClickListener {
	final ApplyAccountActivity activity;
	ApplyAccountNoOpListener(ApplyAccountActivity owner) {
		this.activity = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		//什么都不需要做
	}

}
