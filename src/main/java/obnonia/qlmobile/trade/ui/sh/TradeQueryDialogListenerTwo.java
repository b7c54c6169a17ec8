/*
 * Belongs to the trade query activity and reaches the login view through that activity's
 * app.mainTabHost. The fund-page dialog listeners take the same path through their own page.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Whichever button is pressed, this listener calls mainTabHost.changeToLoginView().
 */
class TradeQueryDialogListenerTwo implements DialogInterface.OnClickListener{
    final SH_TradeQueryActivity queryActivity;
    TradeQueryDialogListenerTwo(SH_TradeQueryActivity parent){
        this.queryActivity = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        queryActivity.app.mainTabHost.changeToLoginView();
    }
}
