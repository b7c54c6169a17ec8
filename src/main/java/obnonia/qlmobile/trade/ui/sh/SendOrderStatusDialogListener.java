/*
 * Acts on the tsRecord filled by result 19: status 4 or 6 opens the trade page for that status
 * through the main tab host, and any other status sends the order.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderStatusDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderStatusDialogListener(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (activity.tsRecord.status == 4 || activity.tsRecord.status == 6)
			activity.app.mainTabHost.openTradeTs(activity.tsRecord.status);
		else
			activity.sendOrder(0);
	}
}
