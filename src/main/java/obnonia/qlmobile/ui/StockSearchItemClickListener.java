/*
 * Handles a pick from the settings search popup. The stock chosen from getStockListD is inserted
 * at the front of the app's watchlist, and on success a row with its code and name is added at the
 * top of the list. Every pick, whatever the result, clears the search text and dismisses the
 * popup.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.tools.ToastUtil;

class StockSearchItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final StockSetting setting;
    final PopupWindow popupWindow;

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position indexes getStockListD directly, so the popup's rows must follow that list's
        // order.
        OrderRequest request = (OrderRequest)setting.app.getStockListD().get(position);
        int result = setting.app.insertMyStockItem(0, request);
        if(result == 0)
        {
            Map item = new HashMap();
            item.put("code", request.code);
            item.put("name", request.name);
            if(setting.stockAdapter == null)
            {
                // No saved stocks yet, so the list was never built: build it around an empty row list.
                setting.stockRows = new java.util.ArrayList();
                setting.initStockList();
            }
            // Inserting at 0 matches the app's insert at index 0, and scrolling to just after the
            // header keeps the new row in view.
            setting.stockAdapter.insert(item, 0);
            setting.stockListView.setSelectionAfterHeaderView();
            ToastUtil.show(setting.context, "\u5DF2\u6DFB\u52A0\u5230\u81EA\u9009\u80A1\uFF01");
        }else if(result == -1)
        {
            ToastUtil.show(setting.context, "\u81EA\u9009\u80A1\u5DF2\u5B58\u5728\uFF01");
        }else if(result == -2)
        {
            ToastUtil.show(setting.context, "\u81EA\u9009\u80A1\u8D85\u8FC7\u6700\u5927\u9650\u5236\uFF01");
        }	
	setting.
            searchEdit.setText("");
	popupWindow.
            dismiss();
    }

    StockSearchItemClickListener(StockSetting setting, PopupWindow popupWindow)
    {
        this.setting = setting;
        this.popupWindow = popupWindow;
    }
}
