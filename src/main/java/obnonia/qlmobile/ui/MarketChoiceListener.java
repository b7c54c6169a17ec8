/*
 * Single-choice listener for the market picker. A pick different from sortList.marketIndex is
 * stored and passed to onMarketChanged, and every pick then dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MarketChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    final MarketSelectClickListener marketSelectListener;

    public void onClick(DialogInterface dialog, int which)
    {
	// Choosing the market already shown skips the change call.
	if(marketSelectListener.sortList.marketIndex != which)
	{
	    marketSelectListener.sortList.marketIndex = which;
	    marketSelectListener.sortList.onMarketChanged(which);
	}
	dialog.dismiss();
    }

       MarketChoiceListener(MarketSelectClickListener stockSortList)
    {
        marketSelectListener = stockSortList;
    }

}
