package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that opens RetrievePasswordActivity for a result with request code 1, so the reply
 * comes back to the login activity's onActivityResult.
 */
class RetrievePasswordListener extends Object implements android.view.View.OnClickListener {
    final LoginActivity activity;

    RetrievePasswordListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, RetrievePasswordActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
