/*
 * Flips the static protectChecked flag on each press of the protect button. It redraws the
 * checkbox, switches the user field between plain and masked text, and saves the profile with the
 * currently typed account and password.
 */
package obnonia.qlmobile.trade.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class PasswordToggleClickListener implements View.OnClickListener {
    final TradeLoginActivity activity;

    PasswordToggleClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The branch reads the flag before it flips. When it was true, the box is drawn unchecked
        // and userEdit shows plain text; when it was false, the box is checked and userEdit is
        // masked.
        if (TradeLoginActivity.protectChecked) {
            activity.protectButton.setBackgroundResource(R.drawable.checkbox_normal);
            activity.userEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.protectButton.setBackgroundResource(R.drawable.checkbox_check);
            activity.userEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // The flag is static, so its state is shared by every TradeLoginActivity instance and
        // outlives any one of them.
        TradeLoginActivity.protectChecked = !TradeLoginActivity.protectChecked;
        Logger.debug("TradeLoginActivity",
                "protect->onClick  m_bIsChecked_Protect = " + TradeLoginActivity.protectChecked);

        // The fields are refreshed from the edit boxes first so saveProfile stores what is typed
        // now.
        activity.userName = activity.userEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();
        activity.saveProfile();
    }
}
