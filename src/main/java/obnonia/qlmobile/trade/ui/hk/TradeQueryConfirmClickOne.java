package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Goes back to the trade login, ignoring which button fired.
 */
class TradeQueryConfirmClickOne implements DialogInterface.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryConfirmClickOne(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.app.mainTabHost.changeToLoginView();
    }
}
