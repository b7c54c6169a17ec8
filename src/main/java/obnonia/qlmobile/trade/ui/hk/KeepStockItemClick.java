/*
 * Opens a sell order from a clicked holdings row on a TradeKeep_Stock page. The row's extra map
 * supplies the market code. That code picks either the sellOrder page (view type 13) or the
 * usSellOrder page (view type 14), both held by app.tradeKeepActivity. The chosen page receives
 * the row's extra and detail maps, is marked as opened from holdings, is initialised, and is then
 * shown through changeView. Any other market code leaves the screen unchanged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class KeepStockItemClick implements AdapterView.OnItemClickListener {
    final TradeKeep_Stock stockPage;

    KeepStockItemClick(final TradeKeep_Stock tradeKeep_Stock) {
        this.stockPage = tradeKeep_Stock;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        Map<String, String> itemData;
        if (pos < this.stockPage.rowList.size()) {
            // extraList and mapList are read at the same index that was checked against rowList,
            // so all three lists must stay aligned row for row.
            itemData = (Map) this.stockPage.extraList.get(pos);
            if (itemData == null) {
                Logger.error("TradeKeep_Stock", "onItemClick--->data==null");
                return;
            }
            String exchangeId = itemData.get("交易市场");
            // A row without a market entry is logged and skipped before any order page is touched.
            if (exchangeId == null) {
                Logger.error("TradeKeep_Stock", "onItemClick--->str==null");
                return;
            }
            // The market value must be decimal digits; for example, "9" gives type 9.
            int type = Integer.parseInt(exchangeId);
            Logger.info("TradeKeep_Stock", "onItemClick--->type = " + type);
            // market 9 and markets 32-35 are handled by different order pages
            if (type == 9) {
                // The fields are assigned before initFromKeepStock and changeView, so the order page
                // holds this row's data when it is loaded and shown.
                this.stockPage.app.tradeKeepActivity.sellOrder.sourceType = 11;
                this.stockPage.app.tradeKeepActivity.sellOrder.keepStockMode = true;
                this.stockPage.app.tradeKeepActivity.sellOrder.extendData = (Map) this.stockPage.extraList.get(pos);
                this.stockPage.app.tradeKeepActivity.sellOrder.detailData = (Map) this.stockPage.mapList.get(pos);
                this.stockPage.app.tradeKeepActivity.sellOrder.initFromKeepStock();
                this.stockPage.app.tradeKeepActivity.stockViewType = 13;
                this.stockPage.app.tradeKeepActivity.changeView(13, this.stockPage.app.tradeKeepActivity.sellOrderView);
            } else if (type == 32 || type == 33 || type == 34 || type == 35) {
                // Follows the same order of steps as the market 9 branch, but usSellOrder takes
                // its source marker in sourcePage, where sellOrder uses sourceType.
                this.stockPage.app.tradeKeepActivity.usSellOrder.sourcePage = 11;
                this.stockPage.app.tradeKeepActivity.usSellOrder.keepStockMode = true;
                this.stockPage.app.tradeKeepActivity.usSellOrder.extendData = (Map) this.stockPage.extraList.get(pos);
                this.stockPage.app.tradeKeepActivity.usSellOrder.detailData = (Map) this.stockPage.mapList.get(pos);
                this.stockPage.app.tradeKeepActivity.usSellOrder.initFromKeepStock();
                this.stockPage.app.tradeKeepActivity.stockViewType = 14;
                this.stockPage.app.tradeKeepActivity.changeView(14, this.stockPage.app.tradeKeepActivity.usSellOrderView);
            }
        }
    }
}
