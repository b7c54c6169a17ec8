/*
 * Dialog button handler that only dismisses the dialog; the exchange activity it keeps is never
 * used.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class ExchangeDismissListener implements DialogInterface.OnClickListener 
{
	final ExchangeActivity activity;
	
	ExchangeDismissListener(ExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
}
