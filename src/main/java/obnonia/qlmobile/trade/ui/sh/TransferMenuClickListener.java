/*
 * Menu button handler for SH_TradeTransferActivity that starts the screen matching the tapped
 * button. It finds that screen by comparing the view by identity with button1 to button6, and it
 * clears the app's skipNextQuery flag on every tap.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.view.View;

class TransferMenuClickListener implements View.OnClickListener {

    final SH_TradeTransferActivity activity;

    TransferMenuClickListener(SH_TradeTransferActivity transferActivity) {
        this.activity = transferActivity;
    }

    @Override
    public void onClick(View view) {
        // The flag is reset before the target activity starts.
        activity.app.skipNextQuery = false;

        Intent mIntent = null;

        // Identity comparison means only these exact six button objects map to a screen.
        if (view == activity.button1) {
            mIntent = new Intent(activity, SH_TradeTransfer_BanktoStock.class);
        } else if (view == activity.button2) {
            mIntent = new Intent(activity, SH_TradeTransfer_StocktoBank.class);
        } else if (view == activity.button3) {
            mIntent = new Intent(activity, SH_TradeTransfer_QueryBank.class);
        } else if (view == activity.button4) {
            mIntent = new Intent(activity, SH_TradeTransfer_QueryTransfer.class);
        } else if (view == activity.button5) {
            mIntent = new Intent(activity, SH_TradeTransfer_SFCG_Transfer.class);
        } else if (view == activity.button6) {
            mIntent = new Intent(activity, SH_TradeTransfer_SFCG_QueryDetail.class);
        }
        // When the view is none of the six buttons, mIntent is still null at this call.
        activity.startActivity(mIntent);
    }
}
