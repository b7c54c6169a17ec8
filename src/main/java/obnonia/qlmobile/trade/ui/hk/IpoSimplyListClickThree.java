package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Same behaviour as IpoSimplyListClickOne and IpoSimplyListClickTwo: the press only goes back
 * to the trade login.
 */
class IpoSimplyListClickThree implements DialogInterface.OnClickListener {
    final TradeIPO_SimplyList simplyList;

    IpoSimplyListClickThree(final TradeIPO_SimplyList tradeIPO_SimplyList) {
        this.simplyList = tradeIPO_SimplyList;
    }

    /**
     * Neither argument is read, so any button wired to this confirms.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int whiche) {
        this.simplyList.app.mainTabHost.changeToLoginView();
    }
}
