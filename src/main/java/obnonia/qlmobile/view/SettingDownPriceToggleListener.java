/*
 * Checked-change handler tying the down-price input to its switch: checked enables the field,
 * unchecked disables it and clears its text to an empty string.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * Toggle: switch-off or switch-on
 *
 */
class SettingDownPriceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingView settingView;

    SettingDownPriceToggleListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settingView.downPriceEdit.setEnabled(isChecked);
        if (!isChecked) {
            settingView.downPriceEdit.setText("");
        }
    }
}
