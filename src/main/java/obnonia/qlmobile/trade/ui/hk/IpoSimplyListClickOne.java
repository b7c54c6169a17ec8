package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * All three IpoSimplyList button listeners end in the same onConfirm call, so which button was
 * pressed makes no difference.
 */
class IpoSimplyListClickOne implements DialogInterface.OnClickListener {
    final TradeIPO_SimplyList simplyList;

    IpoSimplyListClickOne(final TradeIPO_SimplyList tradeIPO_SimplyList) {
        this.simplyList = tradeIPO_SimplyList;
    }

    /**
     * Ignores the dialog and button index and only goes back to the trade login.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int whiche) {
        this.simplyList.app.mainTabHost.changeToLoginView();
    }
}
