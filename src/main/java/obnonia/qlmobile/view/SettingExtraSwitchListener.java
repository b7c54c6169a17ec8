/*
 * Holds a SettingView reference it never reads; the checked-change callback has an empty body, so
 * toggling the switch changes no state.
 */
package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * Switch listener that does nothing.
 *
 */
class SettingExtraSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingView settingView;

    SettingExtraSwitchListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
