/*
 * Negative-button listener for the open-agreement prompt; it keeps the prompting listener, but its
 * onClick has an empty body.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSOpenCancelListener implements DialogInterface.OnClickListener
{
	final TradeTSOpenAgreementListener handler;	
	
	TradeTSOpenCancelListener(TradeTSOpenAgreementListener listener)
	{
		handler = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}	
}
