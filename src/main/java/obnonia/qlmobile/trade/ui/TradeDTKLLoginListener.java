/*
 * Starts a login from TradeDTKLActivity2: any live connection is dropped, the progress indicator
 * is shown, the app's version text is set from resources, and the trade adapter starts receiving
 * with the activity's helper as its handler.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class TradeDTKLLoginListener implements View.OnClickListener {
    final TradeDTKLActivity2 activity;

    TradeDTKLLoginListener(TradeDTKLActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View aView) {
        // Drop an existing trade connection before logging in again
        if (activity.app.tradeAdapter.isConnected()) {
            Logger.warn(TradeDTKLActivity2.TAG, "mBtnLoginListener--->mMyApp.mTradeNet.IsConnected()");
            activity.app.tradeAdapter.disconnect();
        }
        activity.showProgress();
        activity.app.versionInfo = activity.getResources().getText(R.string.trade_version).toString();
        activity.app.tradeAdapter.setHandler(activity.helper);
        activity.app.tradeAdapter.startReceiving();
    }
}
