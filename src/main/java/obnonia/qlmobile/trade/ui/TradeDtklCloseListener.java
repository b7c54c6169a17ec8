/*
 * Close-button listener that finishes its TradeDTKLActivity1, whatever view was clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeDtklCloseListener implements android.view.View.OnClickListener
{
	final TradeDTKLActivity1 dtklActivity;

	TradeDtklCloseListener(TradeDTKLActivity1 tradedtklactivity1)
	{
		dtklActivity = tradedtklactivity1;
	}

	public void onClick(View v)
	{
		dtklActivity.finish();
	}
}
