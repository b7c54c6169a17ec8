/*
 * Finishes the owning TradeDTKLActivity2 when the view is clicked.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeDTKL2BackListener implements View.OnClickListener {
    final TradeDTKLActivity2 activity;

    TradeDTKL2BackListener(TradeDTKLActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
