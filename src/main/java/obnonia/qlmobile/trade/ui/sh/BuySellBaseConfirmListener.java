package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * Whichever button is pressed, the click goes to the main tab host's changeToLoginView (log in again).
 */
class BuySellBaseConfirmListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_Base activity;

	BuySellBaseConfirmListener(SH_TradeBuySell_Base base1) {
		activity = base1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.app.mainTabHost.changeToLoginView();
	}
}
