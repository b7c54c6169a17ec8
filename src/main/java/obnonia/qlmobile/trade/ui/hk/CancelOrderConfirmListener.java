/*
 * Positive-button handler for the cancel confirmation built by KxctQueryTodayItemClickListener. It
 * cancels using the requestHtbh value that listener stored from the tapped row.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements
        DialogInterface.OnClickListener {
    final KxctQueryTodayItemClickListener parent;

    CancelOrderConfirmListener(KxctQueryTodayItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        parent.owner.sendCancelRequest(parent.owner.requestHtbh);
    }
}
