/*
 * Opens a cancel confirmation for a tapped order row unless the list is still scrolling. The row,
 * its detail map and its extend map are copied into the dialog's fields by the same position, and
 * the confirmation is shown only when both maps are present.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeItemList;

/**
 * RR_TradeBuySell_CancelOrder_DBPHZ 委托类——列表项点击监听器
 */
class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {

    private final RR_TradeBuySell_CancelOrder_DBPHZ dialog;

    CancelOrderItemClickListener(RR_TradeBuySell_CancelOrder_DBPHZ dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that arrives while listView reports scrolling is only logged.
        if (dialog.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.debug("RR_TradeBuySell_CancelOrder_DBPHZ", "onItemClick--->Scrolling");
        } else if (position < dialog.rowList.size()) {
            // Only rowList's size is checked, so detailList and extendList must be at least as
            // long, with entries at the same positions.
            dialog.currentRow = (TradeItemList) dialog.rowList.get(position);
            dialog.orderData = (Map) dialog.detailList.get(position);
            dialog.extendData = (Map) dialog.extendList.get(position);
            if (dialog.orderData == null || dialog.extendData == null) {
                Logger.error("RR_TradeBuySell_CancelOrder_DBPHZ", "mListDetailData==null || mListExtendData==null");
            } else {
                dialog.showCancelConfirm();
            }
        }
    }
}
