package obnonia.qlmobile.view;

import android.view.View;

import analytics.AnalyticsAgent;

/**
 * Click listener of the setting view.
 * If analytics is enabled, record the event, then send the request.
 *
 */
class SettingClickListener implements View.OnClickListener {

    final SettingView settingView;
    SettingClickListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        // The event is logged only when analytics is enabled. The request is sent either way.
        if (settingView.app.talkingDataEnabled) {
            AnalyticsAgent.onEvent(settingView.context, "tg-xxtx");
        }
        settingView.sendRequest();
    }
}
