/*
 * Handles the delete button on the stock info screen. It searches the app's watchlist for the
 * entry with the shown stock's code and market, removes it by index, and on success swaps the
 * buttons back and shows a toast.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.tools.ToastUtil;

class RemoveWatchlistClickListener
    implements android.view.View.OnClickListener
{

    final StockInfoActivity activity;

    public void onClick(View v)
    {
        activity.app.watchlistChanged = true;
        int index = -1;
        // A match needs both code and market to be equal; if nothing matches, index stays -1 and
        // is passed to removeMyStockAt as is.
        for(int i = 0; i < activity.app.getMyStockList().size(); i++)
        {
            if(!activity.stockInfo.code.equals(((OrderRequest)activity.app.getMyStockList().get(i)).code) || activity.stockInfo.market != ((OrderRequest)activity.app.getMyStockList().get(i)).market)
                continue;
            index = i;
            break;
        }

        // Only result 0 changes the buttons, and any other result leaves the screen as it was.
        if(activity.app.removeMyStockAt(index) == 0)
        {
            activity.addButton.setVisibility(View.VISIBLE);
            activity.delButton.setVisibility(View.GONE);
            ToastUtil.show(activity.context, "\u8BE5\u81EA\u9009\u80A1\u5DF2\u5220\u9664\uFF01");
        }
    }

    RemoveWatchlistClickListener(StockInfoActivity activity)
    {
        this.activity = activity;
    }
}
