/*
 * Item click handler for the transfer list that returns early while the list is scrolling; when
 * the list is idle it also does nothing, so a click changes no state.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class TransferItemClickListener implements AdapterView.OnItemClickListener {
    final TradeTransferActivity_Base host;

    TransferItemClickListener(TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (host.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.verbose("TradeTransferActivity_Base", "onItemClick--->Scrolling");
            return;
        }
    }
}
