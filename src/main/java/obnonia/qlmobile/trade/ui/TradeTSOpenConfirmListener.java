/*
 * Positive-button listener for the open-agreement prompt that reaches the activity through the
 * prompting listener and sends trade request 1.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSOpenConfirmListener implements DialogInterface.OnClickListener
{
	final TradeTSOpenAgreementListener handler;	
	
	TradeTSOpenConfirmListener(TradeTSOpenAgreementListener listener)
	{
		handler = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		handler.activity.sendTradeRequest(1);
	}	
}
