package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Same as TradeQueryConfirmClickOne: the press always goes back to the trade login.
 */
class TradeQueryConfirmClickTwo implements DialogInterface.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryConfirmClickTwo(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.app.mainTabHost.changeToLoginView();
    }
}
