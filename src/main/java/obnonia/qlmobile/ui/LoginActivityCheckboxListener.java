/*
 * Toggles the static rememberUser flag and swaps the checkbox image. The image is chosen from the
 * old value, so a flag that is true shows the unchecked image as it turns false.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;

class LoginActivityCheckboxListener implements View.OnClickListener { final LoginActivity activity; LoginActivityCheckboxListener(LoginActivity activity){this.activity=activity;}
		@Override
		public void onClick(View arg0) {
			if (LoginActivity.rememberUser) { activity.rememberButton.setBackgroundResource(R.drawable.checkbox_normal); } else { activity.rememberButton.setBackgroundResource(R.drawable.checkbox_check); }
			LoginActivity.rememberUser = !LoginActivity.rememberUser;
		}
	}
