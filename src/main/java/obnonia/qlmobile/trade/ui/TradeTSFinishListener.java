/*
 * Dialog click listener that closes TradeTSActivity, then has the main tab host show its login
 * view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSFinishListener implements DialogInterface.OnClickListener
{
	final TradeTSActivity activity;	
	
	TradeTSFinishListener(TradeTSActivity p)
	{
		activity = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.finish();
		activity.app.mainTabHost.changeToLoginView();
	}
}
