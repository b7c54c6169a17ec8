/*
 * Turns a tap on a cancel-order row into a confirmation dialog. The row's entry, detail map and
 * summary map are copied into the shared cancel-order screen, which then shows its dialog. Taps
 * made while the list is scrolling are only logged.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

class HGTCancelOrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HGT_TradeBuySell_CancelOrder order;

    HGTCancelOrderItemClickListener(HGT_TradeBuySell_CancelOrder cancelOrder) {
        order = cancelOrder;
    }

    public void onItemClick(AdapterView adapterView, View view, int row, long id) {
        // ignore clicks while the list is being scrolled horizontally
        if (order.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.verbose("HGT_TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
        } else if (row < order.rows.size()) {
            order.tradeAccount = (TradeItemList) order.rows.get(row);
            order.rowData = (Map) order.detailRows.get(row);
            order.paramData = (Map) order.summaryRows.get(row);
            // The three fields are overwritten before this check, so a row with a missing map
            // still replaces the previous selection, but no dialog is shown.
            if (order.rowData == null || order.paramData == null) {
                Logger.error("HGT_TradeBuySell_CancelOrder", "mListDetailData==null || mListExtendData==null");
            } else {
                order.showCancelConfirmDialog();
            }
        }
    }
}
