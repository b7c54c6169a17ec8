/*
 * Dialog click handler for the holdings fund page that moves the main tab host to the login view,
 * ignoring which button was used.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TradeKeepFundDialogListenerTwo implements DialogInterface.OnClickListener{
    final SH_TradeKeep_Fund keepFund;
    TradeKeepFundDialogListenerTwo(SH_TradeKeep_Fund parent){
        keepFund = parent;
    }
    public void onClick(DialogInterface dialog, int which) {
        keepFund.app.mainTabHost.changeToLoginView();
    }
}
