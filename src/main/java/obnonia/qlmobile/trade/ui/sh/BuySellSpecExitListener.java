/*
 * Dialog button handler that ends the app: it disconnects the trade adapter if one exists,
 * finishes the activity, then stops the process.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class BuySellSpecExitListener implements DialogInterface.OnClickListener {

    final SH_TradeBuySellSpecActivity buySellActivity;

    BuySellSpecExitListener(SH_TradeBuySellSpecActivity buySellSpec) {
        this.buySellActivity = buySellSpec;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The adapter may be null, so disconnect runs only when one exists; the finish and exit
        // steps run either way.
        if (buySellActivity.app.tradeAdapter != null) {
            buySellActivity.app.tradeAdapter.disconnect();
        }

        buySellActivity.finish();
        System.exit(0);
    }
}
