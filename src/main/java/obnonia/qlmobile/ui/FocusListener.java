package obnonia.qlmobile.ui;

import android.view.View;

/**
 * When the reply box gains focus, the conversation is scrolled to its newest mail.
 */
class FocusListener implements View.OnFocusChangeListener {
    final BrokerMailsActivity activity;

    FocusListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            BrokerMailsActivity.scrollToBottom(activity.scrollView, activity.mailContainer);
        }
    }
}
