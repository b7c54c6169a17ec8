/*
 * Opens a single-choice dialog of MARKET_NAMES with marketIndex checked and sends picks to
 * MarketChoiceListener; the negative button has a null listener, so it only closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class MarketSelectClickListener
    implements android.view.View.OnClickListener
{

    final StockSortList sortList;

    public void onClick(View v)
    {
		(new AlertDialog.Builder(sortList.context)).setTitle("\u9009\u62E9\u5E02\u573A").setSingleChoiceItems(sortList.MARKET_NAMES, sortList.marketIndex, new MarketChoiceListener(this)).setNegativeButton("\u53D6\u6D88", null).show();
    }

    MarketSelectClickListener(StockSortList stockSortList)
    {
        sortList = stockSortList;
    }
}
