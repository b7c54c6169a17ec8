/*
 * Maps the first two spinner positions to activity.subType: position 0 gives 1 and position 1
 * gives 2. Any later position leaves subType as it was, and clearing the selection does nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final SH_TradeBuySell_SendOrder_Base activity;

    TradeTypeSelectListener(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        if (i == 0)
            activity.subType = 1;
        else if (i == 1)
            activity.subType = 2;
        Logger.debug("SH_TradeBuySell_SendOrder_Base", "mTradeType_QZ = " + activity.subType + ", " + i);
    }

    public void onNothingSelected(AdapterView adapterview) {
    }
}
