package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Same as the other two confirm listeners: the press only goes back to the trade login.
 */
class TradeQueryConfirmClickThree implements DialogInterface.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryConfirmClickThree(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.app.mainTabHost.changeToLoginView();
    }
}
