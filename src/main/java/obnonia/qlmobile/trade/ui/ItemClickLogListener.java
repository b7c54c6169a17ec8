/*
 * Item-click listener for the activity's HVListView that only logs, and only when the list reports
 * STATE_SCROLLING at click time; clicks on a still list do nothing here.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class ItemClickLogListener implements AdapterView.OnItemClickListener {
    final HK_TradeTransferActivity_Base activity;

    ItemClickLogListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.activity.listView.scrollState == HVListView.STATE_SCROLLING) {
            Logger.info("TradeTransferActivity_Base", "onItemClick--->Scrolling");
        }
    }
}
