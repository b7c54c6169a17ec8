/*
 * Serves as the OK button listener of the not-modifiable dialog; the click does nothing itself,
 * and the dialog closes on its own.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * 无动作对话框按钮监听器，用于显示导致列表项无法响应点击的原因
 *
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	final private ItemClickListener owner;
	
	NoOpDialogListener(ItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
