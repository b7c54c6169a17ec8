/*
 * Handles row taps on the list of Layout_Trade_Keep_Stock. Unless the list is scrolling or the row
 * lies past rowItems, it copies the tapped row's maps onto hostActivity and sets keepPending. It
 * then selects the configured jumpFunc and jumpSub buttons on subTitle1 and subTitle2.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener
{

    final Layout_Trade_Keep_Stock keepStock;   

    KeepStockItemClickListener(Layout_Trade_Keep_Stock layout_trade_keep_stock)
    {
        keepStock = layout_trade_keep_stock;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Taps made while the list is still scrolling are ignored.
        if(keepStock.listView.scrollState == HVListView.STATE_SCROLLING)
        {
            Logger.debug("Layout_Trade_Keep_Stock", "onItemClick--->Scrolling");
            return;
        }
        if(i < keepStock.rowItems.size())
        {
            Logger.info("Layout_Trade_Keep_Stock", (new StringBuilder("onItemClick--->index = ")).append(i).toString());
            // A negative jump index means no target is configured; the tap is logged and dropped
            // before any state changes.
            if(keepStock.tableConfig.info.jumpFunc < 0 || keepStock.tableConfig.info.jumpSub < 0)
            {
                Logger.error("Layout_Trade_Keep_Stock", "onItemClick--->change_index<0!");
                return;
            }
            keepStock.hostActivity.keepPending = true;
            // extraMap comes from dataList and stateMap from detailDataList, both at index i, so
            // both lists must be at least as long as rowItems.
            keepStock.hostActivity.extraMap = (Map)keepStock.dataList.get(i);
            keepStock.hostActivity.stateMap = (Map)keepStock.detailDataList.get(i);
            Logger.debug("mListDetailDatas:", (new StringBuilder()).append(keepStock.detailDataList.size()).toString());
            // These debug lines log the key held in moreIdMap under 8, then stateMap's value for
            // that key.
            Logger.debug("mListDetailDatas:", (new StringBuilder()).append((String)keepStock.app.moreIdMap.get(Integer.valueOf(8))).toString());
            Logger.debug("mListDetailDatas:", (new StringBuilder()).append((String)keepStock.hostActivity.stateMap.get(keepStock.app.moreIdMap.get(Integer.valueOf(8)))).toString());
            // Button selection comes last, so the stored maps and keepPending are already in place
            // when it runs.
            keepStock.hostActivity.subTitle1.setSelectedButtonByIndex(keepStock.tableConfig.info.jumpFunc);
            keepStock.hostActivity.subTitle2.setSelectedButtonByIndex(keepStock.tableConfig.info.jumpSub);
        }
    }
}
