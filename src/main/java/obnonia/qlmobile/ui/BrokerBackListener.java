package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Back button of the conversation screen: closes it.
 */
class BrokerBackListener implements View.OnClickListener {
    final BrokerMailsActivity activity;

    BrokerBackListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
