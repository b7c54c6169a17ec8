/*
 * Closes the dialog, then asks the activity to refresh through onRefresh, so the refresh runs only
 * after the dialog is gone.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeBaseDismissListener implements DialogInterface.OnClickListener
{
	final TradeBaseActivity activity;
	
	TradeBaseDismissListener(TradeBaseActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		activity.onRefresh();
	}
}
