package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Calls mainTabHost.changeToLoginView() on every click. The value of which is never examined.
 */
class TradeQueryDialogListenerThree implements DialogInterface.OnClickListener{
    final SH_TradeQueryActivity queryActivity;
    TradeQueryDialogListenerThree(SH_TradeQueryActivity parent){
        this.queryActivity = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        queryActivity.app.mainTabHost.changeToLoginView();
    }
}
