/*
 * Button listener on the TradeTSHandler result dialog that re-sends the query only when the
 * selected item has riskDisclosed set, the same test TradeTSTagSelectListener applies.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class TradeTSRetryListener implements DialogInterface.OnClickListener
{
	final TradeTSHandler tsHandler;	
	
	TradeTSRetryListener(TradeTSHandler handler)
	{
		tsHandler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (tsHandler.activity.selectedItem.riskDisclosed)
			tsHandler.activity.sendQueryRequest();
	}	
}
