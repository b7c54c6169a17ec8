/*
 * Click listener that finishes the TradeDTKLActivity1 it was built with, so the activity beneath
 * it comes back into view.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeDtklBackListener implements android.view.View.OnClickListener
{
	final TradeDTKLActivity1 dtklActivity;
	
	TradeDtklBackListener(TradeDTKLActivity1 tradedtklactivity1)
	{
		dtklActivity = tradedtklactivity1;
	}
	
	public void onClick(View view) {
		dtklActivity.finish();
	}
}
