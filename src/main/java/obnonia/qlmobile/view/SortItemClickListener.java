/*
 * Row-click handler for the board sort list. It ignores taps while the list scrolls or the first
 * page is loading, maps the row into the loaded stocks, makes that stock current, and opens
 * chengFenView with it by switching to view 1.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * Listener: Item selected.
 *
 */
class SortItemClickListener implements AdapterView.OnItemClickListener {
    final Ctrl_StockSort_BanKuai sortView;

    SortItemClickListener(Ctrl_StockSort_BanKuai sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {

        Logger.debug(Ctrl_StockSort_BanKuai.tag, "onItemClick--->arg2 = " + pos);

        if (sortView.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.debug(Ctrl_StockSort_BanKuai.tag, "onItemClick--->Scrolling");
            return;
        }

        if (sortView.firstLoad) {
            Logger.debug(Ctrl_StockSort_BanKuai.tag, "onItemClick--->mLoading == true");
            return;
        }
        // Positions are relative to requestStart: pos 25 with requestStart 20 reads stockList
        // index 5, and rows outside the loaded range are ignored.
        int index = pos - sortView.requestStart;
        Logger.debug(Ctrl_StockSort_BanKuai.tag, "onItemClick--->index = " + index + ", " +
                "pos = " + pos + ", start = " + sortView.requestStart + ", count = " +
                sortView.stockList.size());
        if (index >= 0 && index < sortView.stockList.size()) {
            Logger.info(Ctrl_StockSort_BanKuai.tag, "onItemClick--->ok!");

            StockInfo stockInfo = (StockInfo) sortView.stockList.get(index);
            sortView.app.setCurrentIndex(stockInfo);
            // Without chengFenView only a warning is logged; otherwise it is reset, given this
            // view's handler and filled before view 1 is shown.
            if (null == sortView.chengFenView) {
                Logger.warn(Ctrl_StockSort_BanKuai.tag, "m_Layout_ChengFen==null");
            } else {
                sortView.chengFenView.initConfig();
                sortView.chengFenView.setHandler(sortView.handler);
                sortView.chengFenView.updateView(stockInfo, sortView.stockList);
                sortView.switchToView(1, false);
            }
        }
    }
}
