package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

class UsPasswordConfirmDialogListener implements DialogInterface.OnClickListener
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	UsPasswordConfirmDialogListener(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public void onClick(DialogInterface dialog, int which)
    {
        // 如果是需要每次进行交易密码校验，则需要弹出界面，要求用户输入交易密码，再进行委托
		Logger.debug("US_TradeBuySell_SendOrder_Base","NeedPasswordConfirm = " + sendOrder.app.passwordAlways
					+ " PasswordFirstPopup = " + sendOrder.app.passwordFirstPopup);
			
		// queryMode 0 always sends straight away, before either confirm flag is checked.
		// Otherwise either flag forces the password prompt first.
		if(sendOrder.app.tradeRegistry.queryMode == 0) {
			sendOrder.sendOrder();
		} else if (sendOrder.app.passwordAlways || sendOrder.app.passwordFirstPopup) { 
			// 需要输入交易密码
			sendOrder.activity = sendOrder.app.mainTabHost;
			sendOrder.showPasswordDialog();
		} else {
			// 不需要输入交易密码
			// 委托请求
			sendOrder.sendOrder();
		 }

		 // Cleared on every path, even while the password dialog is still open.
		 sendOrder.entrustDialogShown = false;
    }	
}
