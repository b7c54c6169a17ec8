/*
 * Dialog button listener whose click does nothing; the IPO activity it keeps is never read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOEmptyDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOEmptyDialogListener(TradeIPOActivity ipoActivity) {
		this.activity = ipoActivity;
	}
	
	final TradeIPOActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
