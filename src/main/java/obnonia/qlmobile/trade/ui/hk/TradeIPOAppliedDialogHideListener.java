/*
 * Dialog button callback for the applied-IPO screen; whichever button fires, it sends the app's
 * main tab host to the login view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class TradeIPOAppliedDialogHideListener implements android.content.DialogInterface.OnClickListener {
    final TradeIPO_Applied applied;
    
    TradeIPOAppliedDialogHideListener(TradeIPO_Applied tradeIPOApplied)
    {
        applied = tradeIPOApplied;
    }
    
    public void onClick(DialogInterface dialog, int i)
    {
        applied.app.mainTabHost.changeToLoginView();
    }
}
