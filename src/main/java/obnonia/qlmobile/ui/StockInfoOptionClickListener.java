/*
 * Click listener that swaps the stock info screen to view 6, the viewType that StockInfoHandler
 * sends to refreshRadarList, using radarListView.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class StockInfoOptionClickListener
    implements android.view.View.OnClickListener
{

    final StockInfoActivity activity;

    public void onClick(View v)
    {
       activity. swapView(6, activity.radarListView);
    }

    StockInfoOptionClickListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
