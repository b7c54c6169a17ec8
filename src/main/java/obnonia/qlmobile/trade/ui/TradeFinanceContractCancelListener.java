package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener for the finance contract query screen whose onClick runs no statements,
 * so the dialog's own dismissal is the only visible effect.
 */
class TradeFinanceContractCancelListener implements android.content.DialogInterface.OnClickListener {

	final TradeQueryActivity_Finance_Contract contractActivity;
	TradeFinanceContractCancelListener(TradeQueryActivity_Finance_Contract contractActivity) {
		this.contractActivity = contractActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
