/*
 * Opens the stock screen for a tapped sort-list row. Taps are dropped while the list scrolls,
 * while a request is pending, or when the user lacks rights, in which case a login dialog is
 * offered instead. The tapped stock is copied into the app's shared current-index StockInfo before
 * the tab switch.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class ZhuliSortItemClickListener implements AdapterView.OnItemClickListener {
	final ZhuliSortList sortList;
	ZhuliSortItemClickListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onItemClick(AdapterView arg0, View v, int position, long id) {
		if (sortList.listView.scrollState == HVListView.STATE_SCROLLING) {
    		Logger.debug(ZhuliSortList.TAG, "onItemClick--->Scrolling");
    		return;
    	}

        if(sortList.app.rightsAc == 0) {
        	String msg = sortList.app.getRightsLabel();
            // Only one dialog is shown at a time, so repeated taps while it is up do nothing more.
            if(!DialogHelper.isShowing())
            {
            	DialogHelper.showLoginDialog(sortList.app, sortList.context, "提示", msg);
            }
            return;
        }

        // ignore while a request is pending
        if (sortList.pendingRefresh) {
            return;
        }

        // In this market mode the rows come from the app's alert items, indexed directly by
        // position.
        if (sortList.marketIndex + ZhuliSortList.SUB_TITLE_IDS[0] == 0) {
            StockInfo stockInfo = (StockInfo)sortList.app.getAlertItems().get(position);
            StockInfo obj = sortList.app.getCurrentIndex();
            obj.clear();
            obj.code = stockInfo.code;
            obj.name = stockInfo.name;
            obj.market = stockInfo.market;
            obj.stockType = stockInfo.stockType;
            sortList.app.mainTabHost.changeToStockInfo(100);
            return; 
        }

        ArrayList stocks = sortList.app.getStockListE(); 
        // The stock list holds only the loaded page that begins at startIndex. With startIndex 20,
        // position 25 maps to index 5; if only 3 stocks are loaded, that index is out of range and
        // the tap is ignored.
        int index = position - sortList.startIndex;
        Logger.debug(ZhuliSortList.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + sortList.startIndex + ", count = " + stocks.size());
        if (index < 0 || index >= stocks.size()) {
            return;
        }

        StockInfo stockInfo = (StockInfo)stocks.get(index);
        StockInfo obj = sortList.app.getCurrentIndex();
        obj.copyFrom(stockInfo);
        sortList.app.mainTabHost.changeToStockInfo(100);
    }
}
