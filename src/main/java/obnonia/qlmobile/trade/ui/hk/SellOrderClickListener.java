/*
 * Click listener that holds a TradeBuySell_Base order; clicking it does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class SellOrderClickListener implements View.OnClickListener
{
	final TradeBuySell_Base sellOrder;
	
	SellOrderClickListener(TradeBuySell_Base order) {
		sellOrder = order;
	}
	
	public void onClick(View v) {
	}
}
