/*
 * Checked-change handler that enables the change input only while the switch is on; turning it off
 * also empties the field, so no old value stays.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * Toggle: switch-off or switch-on
 *
 */
class SettingChangeToggleListener implements CompoundButton.OnCheckedChangeListener{
    final SettingView settingView;

    SettingChangeToggleListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingView.changeEdit.setEnabled(isChecked);
        if (!isChecked) {
            settingView.changeEdit.setText("");
        }
    }
}
