/*
 * Acts when the password dialog closes: only if ConfirmDialogListener set isRequesting does it
 * validate the password from the dialog view, showing the dialog again on failure and clearing the
 * app's first-popup flag on success.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * 密码对话框关闭监听器
 *
 */
class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
	
	final private HGT_TradeBuySell_CancelOrder owner;
	final private View view;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		支持撤单功能的界面实例
	 * @param view		密码对话框视图，供onDismiss方法使用
	 */
	PasswordDialogDismissListener(HGT_TradeBuySell_CancelOrder owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!owner.isRequesting) {
			//取消密码输入，不显示确认对话框
		} else {
			// The flag is cleared before validating, so a reshown dialog later closed without
			// confirming does nothing.
			owner.isRequesting = false;

			boolean validated = owner.validatePassword(view);
			if (!validated) {
				((Dialog) dialog).show();
			} else { 
				//交易密码正确了
				Logger.debug("HGT_TradeBuySell_CancelOrder",
						"showTradeConfirmDlg-> PasswordFirstPopup = false");

				owner.app.passwordFirstPopup = false;
			}
		}
	}

}
