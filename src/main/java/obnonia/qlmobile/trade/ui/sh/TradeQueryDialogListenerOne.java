package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Dialog listener that calls mainTabHost.changeToLoginView() for any button, without looking at which.
 */
class TradeQueryDialogListenerOne implements DialogInterface.OnClickListener{
    final SH_TradeQueryActivity queryActivity;
    TradeQueryDialogListenerOne(SH_TradeQueryActivity parent){
        this.queryActivity = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        queryActivity.app.mainTabHost.changeToLoginView();
    }
}
