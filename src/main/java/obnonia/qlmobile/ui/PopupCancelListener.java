package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Cancel button beside reply: drops the reply being typed.
 */
class PopupCancelListener implements View.OnClickListener {
    final BrokerMailsActivity activity;

    PopupCancelListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentEdit.setText("");
    }
}
