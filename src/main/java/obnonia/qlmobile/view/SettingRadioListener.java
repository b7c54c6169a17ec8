/*
 * Radio-group handler that stores the chosen decimals value on the setting view, one more than the
 * radio index: radio_0 gives 1 and radio_4 gives 5.
 */
package obnonia.qlmobile.view;

import android.widget.RadioGroup;

import obnonia.qlmobile.datong.R;

/**
 * Click radio button to select a value from 1 to 5.
 *
 */
class SettingRadioListener implements RadioGroup.OnCheckedChangeListener {

    final SettingView settingView;

    SettingRadioListener(SettingView settingView) {
        this.settingView = settingView;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside radio_0 to radio_4 matches no branch and keeps the previous decimals.
        if (checkedId == R.id.radio_0) {
            settingView.decimals = 1;
        } else if (checkedId == R.id.radio_1) {
            settingView.decimals = 2;
        } else if (checkedId == R.id.radio_2) {
            settingView.decimals = 3;
        } else if (checkedId == R.id.radio_3) {
            settingView.decimals = 4;
        } else if (checkedId == R.id.radio_4) {
            settingView.decimals = 5;
        }
    }
}
