/*
 * Dialog handler that closes the trade connection when an adapter exists, finishes the trade
 * activity and then ends the whole process with System.exit(0).
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FundTradeExitListener implements DialogInterface.OnClickListener
{
	final FundTradeActivity tradeActivity;
	
	FundTradeExitListener(FundTradeActivity activity)
	{
		this.tradeActivity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(tradeActivity.app.tradeAdapter != null) tradeActivity.app.tradeAdapter.disconnect();
		tradeActivity.finish();
		System.exit(0);
	}
}
