package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.NameCount;

class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeLoginActivity activity;

    AccountSpinnerListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        Logger.info("TradeLoginActivity", "spinner_1 = " + position);
        // position indexes app.accountAttrs, so the spinner must list them in the same order;
        // onNothingSelected keeps the previous choice.
        activity.app.selectedAccountAttr = (NameCount) activity.app.accountAttrs.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
