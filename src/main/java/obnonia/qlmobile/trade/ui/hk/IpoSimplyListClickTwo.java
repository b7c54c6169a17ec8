package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Same behaviour as IpoSimplyListClickOne: every button here goes back to the trade login.
 */
class IpoSimplyListClickTwo implements DialogInterface.OnClickListener {
    final TradeIPO_SimplyList simplyList;

    IpoSimplyListClickTwo(final TradeIPO_SimplyList tradeIPO_SimplyList) {
        this.simplyList = tradeIPO_SimplyList;
    }

    /**
     * Dialog and button index are not read; the press always confirms.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int whiche) {
        this.simplyList.app.mainTabHost.changeToLoginView();
    }
}
