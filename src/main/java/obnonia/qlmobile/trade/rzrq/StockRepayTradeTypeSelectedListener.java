/*
 * Stores the chosen spinner position as the owner's bsType, counted from one, so the first item
 * (pos 0) gives bsType 1. When nothing is selected, bsType keeps its last value.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class StockRepayTradeTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	final RR_TradeBuySell_ZJHQ owner;

	StockRepayTradeTypeSelectedListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}	

	@Override
	public void onItemSelected(AdapterView adapter, View view, int pos,
			long id) {
		owner.bsType = pos + 1;
		Logger.info("RR_TradeBuySell_ZJHQ", "mTradeTypeValue = " + owner.bsType + ", " + pos);
	}

	@Override
	public void onNothingSelected(AdapterView adapter) {

	}

}
