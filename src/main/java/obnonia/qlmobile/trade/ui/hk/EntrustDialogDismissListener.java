/*
 * Dialog button handler that clears the owning form's entrust-dialog flag, so another confirmation
 * can open, and hides the loading view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EntrustDialogDismissListener implements DialogInterface.OnClickListener
{
	final HGT_TradeBuySell_SendOrder_Base owner;

	EntrustDialogDismissListener(HGT_TradeBuySell_SendOrder_Base base)
	{
		this.owner = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.entrustDialogShown = false;
		owner.hideLoading();
	}
}
