/*
 * Negative-button listener for the cancel-agreement prompt; it holds the prompting listener, but
 * its onClick has an empty body.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSCloseCancelListener implements DialogInterface.OnClickListener 
{
	final TradeTSCloseAgreementListener handler;	
	
	TradeTSCloseCancelListener(TradeTSCloseAgreementListener listener)
	{
		handler = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}	
}
