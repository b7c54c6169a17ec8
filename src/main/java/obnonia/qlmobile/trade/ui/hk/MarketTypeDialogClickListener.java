/*
 * On click, builds and shows an alert dialog on the main tab host with a fixed title and the
 * configured trade-type tip. Its single positive button does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;

class MarketTypeDialogClickListener implements View.OnClickListener
{
	MarketTypeDialogClickListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(View v)
	{
		// The new dialog is stored in the page's disconnectDialog field, replacing any dialog held
		// there.
		base.disconnectDialog = new AlertDialog.Builder(base.app.mainTabHost)
				.setTitle("交易盘别")
				.setMessage(base.tradeConfig.tradeTypeTip)
				.setPositiveButton("确定", new MarketTypeDialogOkListener(this)).create();
		base.disconnectDialog.show();
	}
}
