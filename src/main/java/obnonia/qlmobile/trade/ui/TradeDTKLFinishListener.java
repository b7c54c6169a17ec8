/*
 * Finishes TradeDTKLActivity2 when its view is clicked, without touching the connection.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeDTKLFinishListener implements View.OnClickListener {
    final TradeDTKLActivity2 activity;

    TradeDTKLFinishListener(TradeDTKLActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
