/*
 * Shuts the app down from a buy/sell dialog: it disconnects the trade adapter when one exists,
 * finishes the activity, then ends the whole process with System.exit.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellExitConfirmListener implements DialogInterface.OnClickListener{
    final SH_TradeBuySellActivity buySellActivity;
    BuySellExitConfirmListener(SH_TradeBuySellActivity parent){
        this.buySellActivity = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (buySellActivity.app.tradeAdapter != null){
            buySellActivity.app.tradeAdapter.disconnect();
        }
        buySellActivity.finish();
        System.exit(0);
    }
}
