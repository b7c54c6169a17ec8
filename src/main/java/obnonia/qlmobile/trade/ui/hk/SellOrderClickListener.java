package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SellOrderClickListener implements View.OnClickListener
{
	final US_TradeBuySell_SellOrder sellOrder;
	
	SellOrderClickListener(US_TradeBuySell_SellOrder order) {
		sellOrder = order;
	}
	
	/**
	 * Empty handler. Clicks on the attached view have no effect.
	 */
	public void onClick(View v) {
	}
}
