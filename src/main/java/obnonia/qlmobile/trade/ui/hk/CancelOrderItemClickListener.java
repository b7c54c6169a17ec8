/*
 * Handles a tap on a row of the cancel-order list. It copies the row's item, data map and
 * parameter map into the owner and then opens the cancel confirmation.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class CancelOrderItemClickListener implements AdapterView.OnItemClickListener {
    final TradeBuySell_CancelOrder owner;

    CancelOrderItemClickListener(TradeBuySell_CancelOrder tradeBuySellCancelOrder) {
        owner = tradeBuySellCancelOrder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap that arrives while the list is still scrolling is dropped, so a fling does not
        // open the dialog.
        if (owner.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.info("TradeBuySell_CancelOrder", "onItemClick--->Scrolling");
            return;
        }

        // Only listItems' size is checked, so dataMaps and paramMaps must be indexed like it and
        // hold at least as many entries.
        if (position < owner.listItems.size()) {
            owner.orderItem = owner.listItems.get(position);
            owner.orderData = owner.dataMaps.get(position);
            owner.orderParams = owner.paramMaps.get(position);
            // The three fields are stored before this check, so when a map is null the owner keeps
            // this row with null data and no dialog opens.
            if ((owner.orderData != null) && (owner.orderParams != null)) {
                owner.showCancelConfirmDialog();
            } else {
                Logger.error("TradeBuySell_CancelOrder",
                        "mListDetailData==null || mListExtendData==null");
            }
        }
    }
}
