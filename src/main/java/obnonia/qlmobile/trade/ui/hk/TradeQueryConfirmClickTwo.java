package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Same as TradeQueryConfirmClickOne: the press always calls alertManager.onConfirm.
 */
class TradeQueryConfirmClickTwo implements DialogInterface.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryConfirmClickTwo(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.app.alertManager.onConfirm();
    }
}
