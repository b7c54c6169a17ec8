package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class SendOrderConfirmDialogListener implements DialogInterface.OnClickListener {
	final SH_TradeBuySell_SendOrder_Base activity;

	SendOrderConfirmDialogListener(SH_TradeBuySell_SendOrder_Base shtradebuysell_sendorder_base) {
		activity = shtradebuysell_sendorder_base;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// confirmMode 2 always sends a plain order; otherwise a preset with non-negative row and
		// col takes the preset path.
		if (activity.confirmMode == 2)
			activity.sendOrder(0);
		else if (activity.preset != null && activity.preset.row >= 0 && activity.preset.col >= 0)
			activity.sendPresetOrder();
		else
			activity.sendOrder(0);
	}
}
