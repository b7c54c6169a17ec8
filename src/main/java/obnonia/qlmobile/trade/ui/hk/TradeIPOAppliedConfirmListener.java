package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOAppliedConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedConfirmListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    /**
     * Marks a delete as pending and clears skipNextQuery before reloading settings, so sendRequest(1)
     * runs with both already set.
     */
    public void onClick(DialogInterface dialog, int i)
    {
        applied.pendingDelete = true;
        applied.app.skipNextQuery = false;
        applied.loadConfig();
        applied.sendRequest(1);
    }
}
