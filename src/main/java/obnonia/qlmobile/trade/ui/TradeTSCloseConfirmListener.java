/*
 * Positive-button listener for the cancel-agreement prompt that reaches the activity through the
 * prompting listener and sends trade request 0.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSCloseConfirmListener implements DialogInterface.OnClickListener
{
	final TradeTSCloseAgreementListener handler;	
	
	TradeTSCloseConfirmListener(TradeTSCloseAgreementListener listener)
	{
		handler = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		handler.activity.sendTradeRequest(0);
	}	
}
