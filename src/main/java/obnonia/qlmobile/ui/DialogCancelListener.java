/*
 * Dialog button listener that cancels the dialog, which also runs any cancel listener set on it
 * before it closes.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/** 点击取消关闭对话框 */
class DialogCancelListener implements DialogInterface.OnClickListener {
	final MainTabHost tabHost;
	DialogCancelListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
