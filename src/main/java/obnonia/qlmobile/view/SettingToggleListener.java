/*
 * Checked-change handler for the up-price input: the field is enabled while checked, and on
 * uncheck it is disabled and its text emptied.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * Toggle: switch-off or switch-on
 *
 */
class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingView settingView;

    SettingToggleListener(SettingView settingView) {
        this.settingView = settingView;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingView.upPriceEdit.setEnabled(isChecked);
        if (!isChecked) {
            settingView.upPriceEdit.setText("");
        }
    }
}
