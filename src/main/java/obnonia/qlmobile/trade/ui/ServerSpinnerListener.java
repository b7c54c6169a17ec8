/*
 * Stores the server choice. The selected position picks a NameValuePair from the activity's server
 * options, and its value becomes app.serverRegion. The same number is written to shared
 * preferences under the key "server".
 */
package obnonia.qlmobile.trade.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.NameValuePair;

class ServerSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeLoginActivity activity;
    final SharedPreferences preferences;

    ServerSpinnerListener(TradeLoginActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        Logger.info("TradeLoginActivity", "spinner_0 = " + position);
        // position indexes serverOptions, so the spinner must be built from that list in the same
        // order.
        activity.app.serverRegion = ((NameValuePair) activity.serverOptions.get(position)).value;

        // commit() writes to storage before returning, unlike apply(); its boolean result is not
        // checked here.
        preferences.edit().putInt("server", activity.app.serverRegion).commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
