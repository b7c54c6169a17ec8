package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * Toggle: switch-off or switch-on
 *
 */
class SettingToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final SettingView settingView;

    SettingToggleListener2(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning off also clears the down-price field, so a disabled field holds no old value.
        settingView.downPriceEdit.setEnabled(isChecked);
        if (!isChecked) {
            settingView.downPriceEdit.setText("");
        }
    }
}
