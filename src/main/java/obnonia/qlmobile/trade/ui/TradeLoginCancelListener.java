package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Negative-button listener for the SMS verification dialog that runs no statements, so pressing
 * the button only dismisses the dialog.
 */
class TradeLoginCancelListener implements android.content.DialogInterface.OnClickListener {

	final TradeLoginSafeTypeListener loginListener;

	TradeLoginCancelListener(TradeLoginSafeTypeListener tmpTradeLoginSafeTypeListener) {
		this.loginListener = tmpTradeLoginSafeTypeListener;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
