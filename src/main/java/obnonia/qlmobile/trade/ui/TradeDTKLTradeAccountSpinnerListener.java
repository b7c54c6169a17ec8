/*
 * Keeps the activity's tradeAccount in step with a spinner by taking the entry at the chosen
 * position from the app's accountAttrs list.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.NameCount;

class TradeDTKLTradeAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeDTKLActivity2 activity;

    TradeDTKLTradeAccountSpinnerListener(TradeDTKLActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Logger.info(TradeDTKLActivity2.TAG, "spinner_1 = " + arg2);
        // Positions must line up with accountAttrs, and the handler later sends tradeAccount's
        // count.
        activity.tradeAccount = (NameCount) activity.app.accountAttrs.get(arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
