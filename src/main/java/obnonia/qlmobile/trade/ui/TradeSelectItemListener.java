package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Records the chosen position of a single-choice dialog list as the login activity's
 * selectedAccountIndex.
 */
class TradeSelectItemListener implements android.content.DialogInterface.OnClickListener {

	final TradeLoginActivity activity;

	TradeSelectItemListener(TradeLoginActivity tmpTradeLoginActivity) {
		this.activity = tmpTradeLoginActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.selectedAccountIndex = which;
	}
}
