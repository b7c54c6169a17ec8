package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class HkTransferMoneySelectListener implements AdapterView.OnItemSelectedListener {
    final HK_TradeTransferActivity_Base host;

    HkTransferMoneySelectListener(HK_TradeTransferActivity_Base host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only records the position in rowNum; nothing else is refreshed, and an empty
        // selection keeps the old value.
        host.rowNum = arg2;

    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
        Logger.debug("TradeTransferActivity_Base", "money->onNothingSelected");
    }
}
