package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

/**
 * The button index is ignored, and every click goes to mainTabHost.changeToLoginView (log in again).
 */
class BuySellBaseAltConfirmListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_Base activity;

	BuySellBaseAltConfirmListener(SH_TradeBuySell_Base base) {
		activity = base;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.app.mainTabHost.changeToLoginView();
	}
}
