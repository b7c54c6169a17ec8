package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

/**
 * Opens the sell page prefilled from the tapped holding row.
 */
class TradeKeepStockItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeKeep_Stock keepStock;
    TradeKeepStockItemClickListener(SH_TradeKeep_Stock parent){
        this.keepStock = parent;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rowList is checked. extraList and mapList are read at the same position, so they
        // must be at least as long.
        if(position < keepStock.rowList.size()) {
            Logger.debug("SH_TradeKeep_Stock", "--->Sell");
            keepStock.app.shTradeKeep.buySellPage.tradeType = 11;
            keepStock.app.shTradeKeep.buySellPage.fromHolding = true;
            keepStock.app.shTradeKeep.buySellPage.holdingExtra = keepStock.extraList.get(position);
            keepStock.app.shTradeKeep.buySellPage.holdingData = keepStock.mapList.get(position);
            // The buy/sell fields must be set before applyHolding reads them, and before the page
            // switch shows the result.
            keepStock.app.shTradeKeep.buySellPage.applyHolding();
            keepStock.app.shTradeKeep.switchPage(13, keepStock.app.shTradeKeep.buySellView);
        }
    }
}
