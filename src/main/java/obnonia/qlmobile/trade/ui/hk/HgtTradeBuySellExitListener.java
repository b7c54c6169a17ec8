/*
 * Exit handler. It disconnects the trade adapter when there is one, finishes the activity, and
 * then ends the whole process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class HgtTradeBuySellExitListener implements DialogInterface.OnClickListener {
    final HGT_TradeBuySellActivity owner;

    HgtTradeBuySellExitListener(HGT_TradeBuySellActivity hgtTradeBuySellActivity) {
        owner = hgtTradeBuySellActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.app.tradeAdapter != null) {
            owner.app.tradeAdapter.disconnect();
        }
        owner.finish();
        System.exit(0);
    }
}
