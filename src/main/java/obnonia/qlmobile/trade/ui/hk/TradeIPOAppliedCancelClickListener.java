/*
 * Forwards a view click to the applied-IPO screen's confirmCancel; the clicked view itself is not
 * used.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeIPOAppliedCancelClickListener implements android.view.View.OnClickListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedCancelClickListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    public void onClick(View view)
    {
        applied.confirmCancel();
    }
}
