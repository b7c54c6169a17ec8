/*
 * Negative-button handler for the fund-collection dialog that TransferHVListFundCollectListener
 * builds; its onClick is empty, so cancelling sends no request.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class FundCollectCancelListener implements DialogInterface.OnClickListener {

    final TransferHVListFundCollectListener fundCollectListener;

    FundCollectCancelListener(TransferHVListFundCollectListener hvListFundCollectListener) {
        this.fundCollectListener = hvListFundCollectListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
