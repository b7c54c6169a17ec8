/*
 * Records which trade type is picked in the spinner as the owner's marketSide. Clearing the
 * selection changes nothing.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectedListener implements AdapterView.OnItemSelectedListener{
	final RR_TradeBuySell_ZJHK owner;
	TradeTypeSelectedListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	public void onItemSelected(AdapterView arg0, View arg1, int arg2,
			long arg3) {
		
		// Spinner positions start at 0, so marketSide starts at 1. The second item gives 2.
		owner.marketSide = arg2 +1;
		Logger.debug("RR_TradeBuySell_ZJHK", "mTradeTypeValue = " + owner.marketSide + ", " + arg2);
		
	}

	public void onNothingSelected(AdapterView arg0) {
		
		
	}
}
