/*
 * Item click handler for Ctrl_StockSort_ZhiShu. It maps a clicked row to an entry of the app's
 * stock list, copies that stock into the app's current selection and switches the main tab host to
 * stock info. Clicks are ignored while the list scrolls or while owner.refreshPending is set.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * Item click listener for Ctrl_StockSort_ZhiShu.
 */
class ZhiShuItemClickListener implements AdapterView.OnItemClickListener
{
    final Ctrl_StockSort_ZhiShu owner;

    ZhiShuItemClickListener( Ctrl_StockSort_ZhiShu ref )
    {
        owner = ref;
    }

    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        if (owner.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.info(Ctrl_StockSort_ZhiShu.TAG, "onItemClick--->Scrolling");
            return;
        }
        if (owner.refreshPending) {
            return;
        }
        ArrayList<StockInfo> list = owner.app.getStockListE();
        // Rows are counted from owner.startIndex. For example, pos 7 with start 5 gives index 2;
        // rows before the start or past the list end are dropped.
        int index = pos - owner.startIndex;
        Logger.info(Ctrl_StockSort_ZhiShu.TAG, "onItemClick--->index = " + index + ", pos = " + pos + ", start = "
                + owner.startIndex + ", count = " + list.size());
        if (index >= 0 && index < list.size()) {
            Logger.debug(Ctrl_StockSort_ZhiShu.TAG, "onItemClick--->ok!");
            StockInfo stockInfo = list.get(index);
            owner.app.getCurrentIndex().copyFrom(stockInfo);
            owner.app.mainTabHost.changeToStockInfo(17);
        }
    }
}
