/*
 * Forwards a view click to the applied-IPO screen's modifyOrder; the clicked view itself is not
 * used.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeIPOAppliedModifyClickListener implements android.view.View.OnClickListener {
    final TradeIPO_Applied applied;

    TradeIPOAppliedModifyClickListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    public void onClick(View view)
    {
        applied.modifyOrder();
    }
}
