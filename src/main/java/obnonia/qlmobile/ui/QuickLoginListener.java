package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Click handler that calls login with an empty account and an empty password.
 */
class QuickLoginListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	QuickLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.login("", "");
	}
}
