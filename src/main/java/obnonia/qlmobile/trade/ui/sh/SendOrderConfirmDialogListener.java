/*
 * Confirms an order: trade type 2 always sends straight away, a trade item with non-negative
 * funcId and subId goes through doTsCheck first, and any other case sends directly.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderConfirmDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderConfirmDialogListener(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (activity.tradeType == 2)
			activity.sendOrder(0);
		else if (activity.tradeItem != null && activity.tradeItem.funcId >= 0 && activity.tradeItem.subId >= 0)
			activity.doTsCheck();
		else
			activity.sendOrder(0);
	}
}
