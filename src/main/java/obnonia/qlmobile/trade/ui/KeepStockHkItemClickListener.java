/*
 * Handles row taps on the list of Layout_Trade_Keep_Stock_HK. Only taps made when functionId is
 * 107 take effect. For those, it reads the row's market value from extendList. For market 9, or
 * markets 32 to 35, it stores the row's maps on hostActivity, sets keepPending and selects a
 * configured pair of buttons on subTitle1 and subTitle2. Taps during scrolling, taps on rows past
 * rowItems, and other markets do nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KeepStockHkItemClickListener implements AdapterView.OnItemClickListener {

	final Layout_Trade_Keep_Stock_HK keepStockHk;

	KeepStockHkItemClickListener(Layout_Trade_Keep_Stock_HK layout_trade_keep_stock_hk)
	{
		keepStockHk = layout_trade_keep_stock_hk;
	}

	
	
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// A tap that arrives while the list is still scrolling is dropped, so a fling cannot open
		// a row by accident.
		if(keepStockHk.listView.scrollState == HVListView.STATE_SCROLLING)
        {
            Logger.debug(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->Scrolling");
            return;
        }
        // Index i is also used on extendList and dataList, so both lists must hold at least as
        // many entries as rowItems.
        if(i < keepStockHk.rowItems.size())
            if(keepStockHk.functionId == 107)
            {
                Map map = (Map)keepStockHk.extendList.get(i);
                if(map == null)
                {
                    Logger.error(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->data==null");
                    return;
                }
                // The market code is stored as a string under a fixed key. A null row or a missing
                // value is logged, and the tap is abandoned.
                String s = (String)map.get("\u4EA4\u6613\u5E02\u573A");
                if(s == null)
                {
                    Logger.error(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->str==null");
                    return;
                }
                // Integer.parseInt throws NumberFormatException if the stored string is not a
                // decimal integer, and nothing here catches it.
                int market = Integer.parseInt(s);
                Logger.info(Layout_Trade_Keep_Stock_HK.logTag, (new StringBuilder("onItemClick--->market = ")).append(market).toString());
                // Market 9 uses the jumpFunc/jumpSub pair, and markets 32 to 35 use
                // altMainButton/altSubButton. For example, market 33 selects altMainButton on
                // subTitle1 and altSubButton on subTitle2.
                if(market == 9)
                {
                    // A negative index means no target is configured, so the tap is logged and
                    // dropped before any host state is changed.
                    if(keepStockHk.tableConfig.info.jumpFunc < 0 || keepStockHk.tableConfig.info.jumpSub < 0)
                    {
                        Logger.error(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->change_index<0!");
                        return;
                    }
                    // keepPending and both maps are stored before the buttons are selected, so
                    // anything reached through setSelectedButtonByIndex already sees them.
                    keepStockHk.hostActivity.keepPending = true;
                    // stateMap takes the tapped row from dataList, and extraMap takes the row at
                    // the same index from extendList.
                    keepStockHk.hostActivity.stateMap = (Map)keepStockHk.dataList.get(i);
                    keepStockHk.hostActivity.extraMap = (Map)keepStockHk.extendList.get(i);
                    keepStockHk.hostActivity.subTitle1.setSelectedButtonByIndex(keepStockHk.tableConfig.info.jumpFunc);
                    keepStockHk.hostActivity.subTitle2.setSelectedButtonByIndex(keepStockHk.tableConfig.info.jumpSub);
                } else
                if(market == 32 || market == 33 || market == 34 || market == 35)
                {
                    // This is the same guard as for market 9, applied to the alternate button
                    // pair.
                    if(keepStockHk.tableConfig.info.altMainButton < 0 || keepStockHk.tableConfig.info.altSubButton < 0)
                    {
                        Logger.error(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->change_index<0!");
                        return;
                    }
                    keepStockHk.hostActivity.keepPending = true;
                    keepStockHk.hostActivity.stateMap = (Map)keepStockHk.dataList.get(i);
                    keepStockHk.hostActivity.extraMap = (Map)keepStockHk.extendList.get(i);
                    keepStockHk.hostActivity.subTitle1.setSelectedButtonByIndex(keepStockHk.tableConfig.info.altMainButton);
                    keepStockHk.hostActivity.subTitle2.setSelectedButtonByIndex(keepStockHk.tableConfig.info.altSubButton);
                }
            }
	}

}
