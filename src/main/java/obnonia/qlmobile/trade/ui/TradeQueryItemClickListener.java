/*
 * Handles row taps on the Layout_Trade_Query list. It reads a value from the tapped row's map in
 * dataList and logs it. For queryType 1, 2 or 3, it passes that value to
 * app.tradeTabHostRzrq.dispatchCode.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class TradeQueryItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final Layout_Trade_Query tradeQuery;

	TradeQueryItemClickListener(Layout_Trade_Query layout_trade_query)
	{
		tradeQuery = layout_trade_query;
	}

	
	public void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if(tradeQuery.listView.scrollState == HVListView.STATE_SCROLLING)
        {
			Logger.debug(Layout_Trade_Query.TAG, "onItemClick--->Scrolling");
            return;
        }
        // Taps on rows past rowItems are ignored. Index i is used on dataList, which must be at
        // least as long as rowItems.
        if(i < tradeQuery.rowItems.size())
            if(tradeQuery.functionId == 14100)
            {
                // For function 14100, the value under key 8 is only logged and not dispatched.
                String value = (String)((Map)tradeQuery.dataList.get(i)).get(Integer.valueOf(8));
                Logger.info(Layout_Trade_Query.TAG, (new StringBuilder("onItemClick TFD_LC_DZHTQS--->val = ")).append(value).toString());
            } else
            if(tradeQuery.queryType == 1)
            {
                String value = (String)((Map)tradeQuery.dataList.get(i)).get(Integer.valueOf(8));
                Logger.info(Layout_Trade_Query.TAG, (new StringBuilder("onItemClick--->val = ")).append(value).toString());
                // queryType 1 reads key 8, while queryTypes 2 and 3 read key 10. Both pass the
                // queryType to dispatchCode with the value.
                tradeQuery.app.tradeTabHostRzrq.dispatchCode(tradeQuery.queryType, value);
            } else
            if(tradeQuery.queryType == 2 || tradeQuery.queryType == 3)
            {
                // A null value is still logged and dispatched as is.
                String value = (String)((Map)tradeQuery.dataList.get(i)).get(Integer.valueOf(10));
                Logger.info(Layout_Trade_Query.TAG, (new StringBuilder("onItemClick--->val = ")).append(value).toString());
                tradeQuery.app.tradeTabHostRzrq.dispatchCode(tradeQuery.queryType, value);
            }
	}

}
