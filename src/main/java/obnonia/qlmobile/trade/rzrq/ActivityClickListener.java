/*
 * Forwards each click on a view it is attached to straight to the buy/sell activity's clickTab,
 * passing the clicked view.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

	final RR_TradeBuySellActivity activity;
	ActivityClickListener (RR_TradeBuySellActivity a){
		activity = a;
	}
	public void onClick(View view) {
		activity.clickTab(view);
	}
	
}
