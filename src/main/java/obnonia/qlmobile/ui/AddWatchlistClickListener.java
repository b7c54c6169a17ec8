/*
 * Handles a tap on the stock info screen's add button. It asks the app to add the shown stock to
 * the watchlist, then uses the result code either to swap the add and delete buttons or to show a
 * toast.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastUtil;

class AddWatchlistClickListener
    implements android.view.View.OnClickListener
{

    final StockInfoActivity activity;

    public void onClick(View v)
    {
        // watchlistChanged is set before the add, whatever the result.
        activity.app.watchlistChanged = true;
        int result;
        // Result 0 means the stock was added, and -1 and -2 each show their own toast; any other
        // code leaves the buttons alone and shows nothing.
        result = activity.app.addMyStockFromStock(activity.stockInfo);
        if(result == 0)
        {
            activity.addButton.setVisibility(View.GONE);
            activity.delButton.setVisibility(View.VISIBLE);
            ToastUtil.show(activity.context, "\u5DF2\u6DFB\u52A0\u5230\u81EA\u9009\u80A1\uFF01");
        }else if(result == -1)
        {
            ToastUtil.show(activity.context, "\u81EA\u9009\u80A1\u5DF2\u5B58\u5728\uFF01");
        }else if(result == -2)
        {
            ToastUtil.show(activity.context, "\u81EA\u9009\u80A1\u8D85\u8FC7\u6700\u5927\u9650\u5236\uFF01");
        }
        return;
    }

    AddWatchlistClickListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
