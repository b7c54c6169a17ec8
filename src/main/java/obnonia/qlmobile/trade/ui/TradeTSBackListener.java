/*
 * Click listener that closes the given TradeTSActivity by calling finish.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeTSBackListener implements View.OnClickListener 
{
	final TradeTSActivity activity;

	TradeTSBackListener(TradeTSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		activity.finish();	
	}

}
