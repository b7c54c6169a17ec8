/*
 * Dialog button listener that steps the main tab host back once, reached through the applied
 * page's app object.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOAppliedCloseDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOAppliedCloseDialogListener(TradeIPO_Applied ipoApplied) {
		this.applied = ipoApplied;
	}
	
	final TradeIPO_Applied applied;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		applied.app.mainTabHost.goBack();
	}
}
