package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.NameValueRecord;

class OptionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeLoginActivity activity;

    OptionSpinnerListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        Logger.info("TradeLoginActivity", "spinner_2 = " + position);
        // position indexes app.accountTypes, so the spinner must list them in the same order;
        // onNothingSelected keeps the previous choice.
        activity.app.selectedAccountType = (NameValueRecord) activity.app.accountTypes
                .get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
