/*
 * Turns search replies and row-button taps into list changes for SearchWindow. Message 100
 * rebuilds resultList and stockList from the app's result list, leaves out markets the user has no
 * rights for, and marks each row as held or not. Message 110 adds or removes the tapped row's
 * stock in the user's own list, updates that row's status and sets dataChanged, which the popup's
 * close path reads. Each row change is followed by an adapter redraw.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.StockListItem;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

class SearchHandler extends Handler {
	
	final SearchWindow searchWindow;
	
	SearchHandler(SearchWindow searchWindow) {
		super();
		this.searchWindow = searchWindow;
	}
	
	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
        	searchWindow.resultList.clear();
        	searchWindow.stockList.clear();
	        Logger.debug("SearchWnd", "handleMessage--->MSG_UPDATE_DATA");
	        @SuppressWarnings("unchecked")
			ArrayList<OrderRequest> stocks = (ArrayList<OrderRequest>) searchWindow.app.getStockListD().clone();
	        if (stocks.size() > 0) {
	            for (int i = 0; i < stocks.size(); ++i) {
	                // A row is left out when its right is 0: market 3 needs rightsAa and market 16
	                // needs rightsAb. Skipped rows leave no entry in either list, so a shown row's
	                // index can be lower than its index in the app's list.
	                if (searchWindow.app.rightsAa == 0 && stocks.get(i).market == 3) {
	                    continue;
	                }
	                if (searchWindow.app.rightsAb == 0 && stocks.get(i).market == 16) {
	                    continue;
	                }
	                Map<String, String> map = new HashMap<String, String>();
	                map.put("code", stocks.get(i).code);
	                map.put("name", stocks.get(i).name);
	                searchWindow.resultList.add(map);
	                
	                Logger.debug("SearchWnd", "MSG_UPDATE_DATA, existed = " + searchWindow.app.hasMyStock(stocks.get(i).code, stocks.get(i).market) 
	                		+ ", code = " + stocks.get(i).code 
	                		+ ", market = " + (int) stocks.get(i).market);
	                
	                // Status 1 marks a stock already in the user's list and 2 one that is not.
	                // Message 110 adds on status 2 and removes on 1, matching these codes.
	                StockListItem temp = new StockListItem(stocks.get(i),((searchWindow.app.hasMyStock(stocks.get(i).code, stocks.get(i).market))?1:2));
	                searchWindow.stockList.add(temp);
	            }
	        }
	        searchWindow.adapter.notifyDataSetChanged();
		    break;
            
        case 110:
        {
            // arg1 indexes stockList and arg2 carries the row's status. A status other than 1 or 2
            // changes only dataChanged.
            int pos = msg.arg1;
            int status = msg.arg2;
            Logger.debug(SearchWindow.TAG, "handleMessage--->MSG_ADAPTER_BUTTON_CLICK, index = "
            		+ pos + ", status = " + status);
            ArrayList stocks2 = searchWindow.app.getStockListD();
            // With an empty result list nothing happens, dataChanged included.
            if (stocks2.size() > 0) {
                if (status == 2) {
                	OrderRequest stock = ((StockListItem)searchWindow.stockList.get(pos)).stock;
                    if (stock == null) {
                        Logger.error(SearchWindow.TAG, "stock==null");
                        break;
                    }
                    StockListItem stockdata = (StockListItem)searchWindow.stockList.get(pos);
                    if (stockdata == null) {
                        Logger.error(SearchWindow.TAG, "stockdata==null");
                        break;
                    }
                    // ret 0 (added) and -1 (already present) both mark the row held; -2 (list
                    // full) leaves it unheld. Any other value keeps the old status and shows no
                    // toast.
                    int ret = searchWindow.app.addMyStockItem(stock);
                    if (ret == 0) {
                        stockdata.status = 1;
                        ToastUtil.show(searchWindow.context, "已添加到自选股！");
                    } else if (ret == -1) {
                        stockdata.status = 1;
                        ToastUtil.show(searchWindow.context, "自选股已存在！");
                    } else if (ret == -2) {
                        stockdata.status = 2;
                        ToastUtil.show(searchWindow.context, "自选股超过最大限制！");
                    }
                    
                    // Putting the row back and notifying the adapter redraws it with its new
                    // status.
                    searchWindow.stockList.set(pos, stockdata);
                    searchWindow.adapter.notifyDataSetChanged();
                } else if (status == 1) {
                	OrderRequest stock = ((StockListItem)searchWindow.stockList.get(pos)).stock;
                    if (stock == null) {
                        Logger.error(SearchWindow.TAG, "stock==null");
                        break;
                    }
                    StockListItem stockdata = (StockListItem)searchWindow.stockList.get(pos);
                    if (stockdata == null) {
                        Logger.error(SearchWindow.TAG, "stockdata==null");
                        break;
                    }
                    // Only ret 0 switches the row to unheld; other results keep status 1 with no
                    // toast.
                    int ret = searchWindow.app.removeMyStockItem(stock);
                    
                    if (ret == 0) {
                        stockdata.status = 2;
                        ToastUtil.show(searchWindow.context, "该自选股已删除！");
                    } 
                    
                    searchWindow.stockList.set(pos, stockdata);
                    searchWindow.adapter.notifyDataSetChanged();
                }
                // Set whenever the list is non-empty, even if the add or remove failed, so closing
                // the popup still sends 111.
                searchWindow.dataChanged = true;
            }
            break;
        }
        }
        super.handleMessage(msg);
	}
}
