/*
 * Dialog click handler for the holdings fund page that sends the main tab host to the login view,
 * whichever button is pressed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TradeKeepFundDialogListenerOne implements DialogInterface.OnClickListener{
    final SH_TradeKeep_Fund keepFund;
    TradeKeepFundDialogListenerOne(SH_TradeKeep_Fund parent){
        keepFund = parent;
    }
    public void onClick(DialogInterface dialog, int which) {
        keepFund.app.mainTabHost.changeToLoginView();
    }
}
