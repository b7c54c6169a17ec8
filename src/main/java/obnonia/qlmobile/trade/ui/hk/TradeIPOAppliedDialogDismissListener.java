/*
 * Dialog button handler that ignores which dialog and button fired and switches the applied-IPO
 * screen's main tab host to the login view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOAppliedDialogDismissListener implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedDialogDismissListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }

    public void onClick(DialogInterface dialog, int i)
    {
        applied.app.mainTabHost.changeToLoginView();
    }
}
