/*
 * Confirm button of the order dialog. It sends the order at once when queryMode is 0 or neither
 * password flag is set. Otherwise it points the page's activity at the main tab host and shows the
 * password dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class PasswordConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{
	PasswordConfirmDialogListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		boolean bNeedJiaoyiPwdCheck = base.app.passwordAlways || base.app.passwordFirstPopup;
		obnonia.qlmobile.tools.Logger.debug("TradeBuySell_SendOrder_Base", "NeedPasswordConfirm = " + base.app.passwordAlways + " PasswordFirstPopup = "
				+ base.app.passwordFirstPopup);
		if (base.app.tradeRegistry.queryMode == 0)
		{
			base.sendRequest();
		}
		else
		{
			if (!bNeedJiaoyiPwdCheck)
			{
				base.sendRequest();
			}
			else
			{
				// The page's activity is set before showPasswordDialog is called.
				base.activity = base.app.mainTabHost;
				base.showPasswordDialog();
			}
		}
		
		// Cleared on every path, after the request has been sent or the password dialog shown.
		base.entrustDialogShown = false;
	}
}
