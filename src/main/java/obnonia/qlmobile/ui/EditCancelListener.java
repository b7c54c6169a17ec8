package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Cancel button of the conversation editor: closes it without deleting anything.
 */
class EditCancelListener implements View.OnClickListener {
    final BrokerMailsEditActivity activity;

    EditCancelListener(BrokerMailsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
