/*
 * Opens the SearchWindow over the stockinfo view after making activity.helper the app's main
 * handler, so the window is created with that handler.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

import obnonia.qlmobile.datong.R;

class StockInfoRefreshClickListener
    implements android.view.View.OnClickListener
{

    final StockInfoActivity activity;

    public void onClick(View v)
    {
        activity.app.setMainHandler(activity.helper);
        Handler mainHandler = activity.app.getMainHandler();
        SearchWindow me = SearchWindow.getInstance(activity.app, activity.context, mainHandler, activity.findViewById(R.id.stockinfo));
        me.show();
    }

    StockInfoRefreshClickListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
