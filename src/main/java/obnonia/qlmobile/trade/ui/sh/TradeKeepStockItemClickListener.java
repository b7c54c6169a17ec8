/*
 * Opens the sell flow from a tapped holdings row. It sets tradeType 11 on the buy/sell page and
 * hands it that row's entries from extraList and mapList. It then calls initFromKeepStock and
 * switches the holdings activity to the buy/sell view with page id 13.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class TradeKeepStockItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeKeep_Stock keepStock;
    TradeKeepStockItemClickListener(SH_TradeKeep_Stock parent){
        this.keepStock = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at or past rowList.size() are ignored. extraList and mapList are read at the same
        // position, so they need at least as many entries as rowList.
        if(position < keepStock.rowList.size()) {
            Logger.debug("SH_TradeKeep_Stock", "--->Sell");
            keepStock.app.shTradeKeepActivity.buySellPage.tradeType = 11;
            keepStock.app.shTradeKeepActivity.buySellPage.keepStockLoaded = true;
            keepStock.app.shTradeKeepActivity.buySellPage.keepStockInfo = (Map) keepStock.extraList.get(position);
            keepStock.app.shTradeKeepActivity.buySellPage.keepStockData = (Map) keepStock.mapList.get(position);
            keepStock.app.shTradeKeepActivity.buySellPage.initFromKeepStock();
            keepStock.app.shTradeKeepActivity.switchPage(13, keepStock.app.shTradeKeepActivity.buySellView);
        }
    }
}
