/*
 * Marks the cancel screen as requesting when a confirm dialog button is pressed, whichever button
 * it is; PasswordDialogDismissListener reads this flag when the password dialog closes.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * 确认对话框"否"/"是"监听器
 *
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final private HGT_TradeBuySell_CancelOrder owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		支持撤单功能的界面实例
	 */
	ConfirmDialogListener(HGT_TradeBuySell_CancelOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.isRequesting = true;

	}

}
