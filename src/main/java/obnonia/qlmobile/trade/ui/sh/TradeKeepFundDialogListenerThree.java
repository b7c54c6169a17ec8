/*
 * Dialog click handler for the holdings fund page that switches the main tab host to the login
 * view for any button pressed.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TradeKeepFundDialogListenerThree implements DialogInterface.OnClickListener{
    final SH_TradeKeep_Fund keepFund;
    TradeKeepFundDialogListenerThree(SH_TradeKeep_Fund parent){
        keepFund = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        keepFund.app.mainTabHost.changeToLoginView();
    }
}
