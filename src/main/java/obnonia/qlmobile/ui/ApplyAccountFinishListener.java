/*
 * Click handler that closes the account-application screen by finishing the activity it was given.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class ApplyAccountFinishListener implements android.view.View.OnClickListener {
    final ApplyAccountActivity activity;

	ApplyAccountFinishListener(ApplyAccountActivity applyaccountactivity) {
        super();
        this.activity = applyaccountactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
