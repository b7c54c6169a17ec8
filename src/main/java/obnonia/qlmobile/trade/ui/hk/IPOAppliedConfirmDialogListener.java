/*
 * Confirm button for cancelling an applied entry, which sends the cancel request at once or asks
 * for a password first.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOAppliedConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOAppliedConfirmDialogListener(TradeIPO_Applied ipoApplied) {
		this.applied = ipoApplied;
	}
	
	final TradeIPO_Applied applied;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (applied.app.tradeRegistry.queryMode == 0)
		{
			applied.sendCancelRequest();
		}
		else
		{
			// The password dialog is shown only when queryMode is not 0 and at least one of the
			// two password flags is set.
			boolean bNeedJiaoyiPwdCheck = applied.app.passwordAlways || applied.app.passwordFirstPopup;
			if (!bNeedJiaoyiPwdCheck)
			{
				applied.sendCancelRequest();
			}
			else
			{
				applied.showPasswordDialog();
			}
		}
	}
}
