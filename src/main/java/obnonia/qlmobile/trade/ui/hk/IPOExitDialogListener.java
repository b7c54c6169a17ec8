/*
 * Exit button listener that disconnects the trade adapter if it exists, finishes the activity and
 * then ends the process.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOExitDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOExitDialogListener(TradeIPOActivity ipoActivity) {
		this.activity = ipoActivity;
	}
	
	final TradeIPOActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (activity.app.tradeAdapter != null)
		{
			activity.app.tradeAdapter.disconnect();
		}
		
		activity.finish();
		// System.exit(0) stops the whole process at once, so nothing after it runs.
		System.exit(0);
	}
}
