/*
 * Starts the cancel flow for a clicked order row on a US_TradeBuySell_CancelOrder page. It copies
 * the row and its detail and extend maps into orderRow, orderFields and dialogFields, then shows
 * the cancel confirmation that works from those fields.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

class UsCancelOrderItemClick implements AdapterView.OnItemClickListener {
    final US_TradeBuySell_CancelOrder cancelOrder;

    UsCancelOrderItemClick(final US_TradeBuySell_CancelOrder uS_TradeBuySell_CancelOrder) {
        this.cancelOrder = uS_TradeBuySell_CancelOrder;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
        // ignore clicks while the list is being scrolled horizontally
        if (this.cancelOrder.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.verbose("US_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
        } else if (pos < this.cancelOrder.rowItems.size()) {
            this.cancelOrder.orderRow = (TradeItemList) this.cancelOrder.rowItems.get(pos);
            this.cancelOrder.orderFields = (Map) this.cancelOrder.detailMaps.get(pos);
            this.cancelOrder.dialogFields = (Map) this.cancelOrder.extendMaps.get(pos);
            // If either map is missing, no confirmation appears, but orderRow and both field maps
            // have already been overwritten with this row's values.
            if (this.cancelOrder.orderFields == null || this.cancelOrder.dialogFields == null) {
                Logger.error("US_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
            } else {
                this.cancelOrder.showCancelConfirm();
            }
        }
    }
}
