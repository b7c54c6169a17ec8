/*
 * Dialog button listener whose click does nothing; the applied page it keeps is never read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOAppliedEmptyDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOAppliedEmptyDialogListener(TradeIPO_Applied ipoApplied) {
		this.applied = ipoApplied;
	}
	
	final TradeIPO_Applied applied;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
