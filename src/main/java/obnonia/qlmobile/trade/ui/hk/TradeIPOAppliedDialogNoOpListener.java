/*
 * Dialog button handler for the applied-IPO screen: it keeps a reference to the screen but never
 * uses it, and its onClick is empty.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOAppliedDialogNoOpListener implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedDialogNoOpListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }

    public void onClick(DialogInterface dialog, int i)
    {
    }
}
