/*
 * Forwards every tab tap to the holdings activity's clickTab with the tapped view, leaving the
 * choice of tab to that method.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class TradeKeepTabClickListener implements View.OnClickListener{
    final SH_TradeKeepActivity keepActivity;
    TradeKeepTabClickListener(SH_TradeKeepActivity parent){
        keepActivity = parent;
    }
    @Override
    public void onClick(View view) {
        keepActivity.clickTab(view);
    }
}
