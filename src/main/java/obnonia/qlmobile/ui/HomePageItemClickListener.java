/*
 * Opens the stock info view for a tapped market index row by copying the row's name, code, market
 * and type into the app's current StockInfo.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;

class HomePageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final HomePageActivity activity;

    HomePageItemClickListener(HomePageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Clears the background of the row tapped before, then remembers this row in loadingView
        // so the next tap can clear it.
        if(activity.loadingView != null)
            activity.loadingView.setBackgroundColor(Color.TRANSPARENT);
        activity.loadingView = view;
        OrderRequest orderrequest = (OrderRequest)activity.marketIndexes.get(i);
        StockInfo stockinfo = activity.app.getCurrentIndex();
        // Clearing first keeps no fields from the stock shown before.
        stockinfo.clear();
        stockinfo.name = orderrequest.name;
        stockinfo.code = orderrequest.code;
        stockinfo.market = orderrequest.market;
        stockinfo.stockType = orderrequest.type;
        activity.app.mainTabHost.changeToStockInfo(12);
    }
}
