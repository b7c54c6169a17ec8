/*
 * Positive-button handler for the fund-collection dialog: confirming calls onQueryFailed(1) on the
 * list screen reached through the TransferHVListFundCollectListener that built the dialog.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class FundCollectOkListener implements DialogInterface.OnClickListener {

    final TransferHVListFundCollectListener fundCollectListener;

    FundCollectOkListener(TransferHVListFundCollectListener hvListFundCollectListener) {
        this.fundCollectListener = hvListFundCollectListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fundCollectListener.hvListBase.onQueryFailed(1);
    }
}
