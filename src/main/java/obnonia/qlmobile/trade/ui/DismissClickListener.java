package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final TradeLoginActivity activity;

    DismissClickListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
