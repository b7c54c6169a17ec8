/*
 * Keeps the activity's fundAccount in step with a spinner by taking the record at the chosen
 * position from the app's accountTypes list.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.NameValueRecord;

class TradeDTKLFundAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeDTKLActivity2 activity;

    TradeDTKLFundAccountSpinnerListener(TradeDTKLActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Logger.info(TradeDTKLActivity2.TAG, "spinner_2 = " + arg2);
        // The spinner's positions must match accountTypes one to one, and the handler later sends
        // fundAccount's value and extra.
        activity.fundAccount = (NameValueRecord) activity.app.accountTypes.get(arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
