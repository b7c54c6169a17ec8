/*
 * Spinner listener that records the chosen position in the activity's pageNum, which indexes its
 * accounts list, and logs the account text extracted from that entry.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class InTransferSpinnerListener implements AdapterView.OnItemSelectedListener {
    final HK_TradeTransferActivity_Base activity;

    InTransferSpinnerListener(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
        this.activity.pageNum = pos;
        // The log reads accounts at the new pageNum, so the list must already hold an entry at the
        // selected position.
        Logger.debug("TradeTransferActivity_Base", "in select = " + pos + ", name = " + this.activity.extractAccount((String) this.activity.accounts.get(this.activity.pageNum)));
    }

    /**
     * Keeps the previous pageNum value and only logs.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.debug("TradeTransferActivity_Base", "in->onNothingSelected");
    }
}
