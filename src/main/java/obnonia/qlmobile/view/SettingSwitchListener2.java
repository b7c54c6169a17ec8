package obnonia.qlmobile.view;

import android.widget.CompoundButton;

/**
 * Switch listener that does nothing.
 *
 */
class SettingSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    final SettingView settingView;

    SettingSwitchListener2(SettingView settingView) {
        this.settingView = settingView;
    }

    /**
     * Does nothing. No setting view field changes on either state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
