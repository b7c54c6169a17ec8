package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * Opens the matching order page for a tapped stock holding row.
 */
class KeepStockItemClick implements AdapterView.OnItemClickListener {
    final TradeKeep_Stock stockPage;

    KeepStockItemClick(final TradeKeep_Stock tradeKeep_Stock) {
        this.stockPage = tradeKeep_Stock;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        Map<String, String> itemData;
        // pos is checked only against rowList, but extraList and mapList are read at the same
        // index, so all three lists must stay the same length and order.
        if (pos < this.stockPage.rowList.size()) {
            itemData = (Map) this.stockPage.extraList.get(pos);
            if (itemData == null) {
                Logger.error("TradeKeep_Stock", "onItemClick--->data==null");
                return;
            }
            // The market value must be a decimal number: a non-numeric value throws
            // NumberFormatException from parseInt.
            String exchangeId = (String) itemData.get("交易市场");
            if (exchangeId == null) {
                Logger.error("TradeKeep_Stock", "onItemClick--->str==null");
                return;
            }
            int type = Integer.parseInt(exchangeId);
            Logger.info("TradeKeep_Stock", "onItemClick--->type = " + type);
            // market 9 and markets 32-35 are handled by different order pages
            if (type == 9) {
                // The fields are assigned before loadHoldingData and switchTab, so the order page
                // holds this row's data when it is loaded and shown.
                this.stockPage.app.tradeActivity.primaryOrderPage.openMode = 11;
                this.stockPage.app.tradeActivity.primaryOrderPage.fromHolding = true;
                this.stockPage.app.tradeActivity.primaryOrderPage.extraData = (Map) this.stockPage.extraList.get(pos);
                this.stockPage.app.tradeActivity.primaryOrderPage.rowData = (Map) this.stockPage.mapList.get(pos);
                this.stockPage.app.tradeActivity.primaryOrderPage.loadHoldingData();
                this.stockPage.app.tradeActivity.currentPage = 13;
                // Any market other than 9 and 32 to 35 falls through, and the tap has no effect.
                this.stockPage.app.tradeActivity.switchTab(6, this.stockPage.app.tradeActivity.primaryOrderView);
            } else if (type == 32 || type == 33 || type == 34 || type == 35) {
                this.stockPage.app.tradeActivity.secondaryOrderPage.openMode = 11;
                this.stockPage.app.tradeActivity.secondaryOrderPage.fromHolding = true;
                this.stockPage.app.tradeActivity.secondaryOrderPage.extraData = (Map) this.stockPage.extraList.get(pos);
                this.stockPage.app.tradeActivity.secondaryOrderPage.rowData = (Map) this.stockPage.mapList.get(pos);
                this.stockPage.app.tradeActivity.secondaryOrderPage.loadHoldingData();
                this.stockPage.app.tradeActivity.currentPage = 14;
                this.stockPage.app.tradeActivity.switchTab(2, this.stockPage.app.tradeActivity.secondaryOrderView);
            }
        }
    }
}
