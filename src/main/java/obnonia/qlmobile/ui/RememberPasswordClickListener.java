/*
 * Toggles the static rememberPassword flag, which every login activity shares, and updates the
 * checkbox image to match.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;

class RememberPasswordClickListener implements View.OnClickListener {
	final System_LoginActivity activity;
	RememberPasswordClickListener(System_LoginActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// The image follows the new value: an old value of true shows the unchecked image, and
		// false shows the checked one.
		if (System_LoginActivity.rememberPassword) {
			activity.rememberButton
					.setBackgroundResource(R.drawable.checkbox_normal);
		} else {
			activity.rememberButton
					.setBackgroundResource(R.drawable.checkbox_check);
		}

		System_LoginActivity.rememberPassword = !System_LoginActivity.rememberPassword;

		// Called after the toggle, so saveRememberFlag runs with the new value.
		activity.saveRememberFlag();
	}
}
