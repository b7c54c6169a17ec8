/*
 * Handles a tap on a row of the applied-IPO list. It records the view, index, row entry and two
 * maps on the screen and highlights the row through listAdapter2. It then opens the cancel
 * confirmation when tabType is 0, or the modify flow when tabType is 1. Any other tabType only
 * highlights the row.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

class TradeIPOAppliedItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedItemClickListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    public void onItemClick(AdapterView adapterView, View view, int pos, long l)
    {
        // A pos equal to or past rowItems.size(), for example 10 with 10 items, returns before any
        // screen state changes.
        if(pos >= applied.rowItems.size())
            return;
        Logger.debug("TradeIPO_Applied", (new StringBuilder("onItemClick--->pos = ")).append(pos).toString());
        applied.contentView = view;
        applied.selectedIndex = pos;
        applied.selectedRow = (TradeItemList)applied.rowItems.get(pos);
        applied.selectedDataMap = (Map)applied.dataMaps.get(pos);
        applied.selectedExtendMap = (Map)applied.extendMaps.get(pos);
        // This runs after the fields are set, so a row with a missing map updates the selection
        // but is neither highlighted nor acted on.
        if(applied.selectedDataMap == null || applied.selectedExtendMap == null)
        {
            Logger.error("TradeIPO_Applied", "mListDetailData==null || mListExtendData==null");
            return;
        }
        // The extend map must hold a numeric string under this key, because it is parsed to an int
        // for this log line before the row is highlighted.
        Logger.debug("TradeIPO_Applied", (new StringBuilder("onItemClick--->bz = ")).append(Integer.valueOf(((String)applied.selectedExtendMap.get("\u53EF\u64A4\u6539\u5355\u7684\u6807\u5FD7")).toString()).intValue()).toString());
        applied.listAdapter2.setSelectedPosition(pos);
        applied.listAdapter2.notifyDataSetChanged();
        if(applied.tabType == 0)
        {
            applied.confirmCancel();
            return;
        }
        if(applied.tabType == 1)
            applied.modifyOrder();
    }
}
