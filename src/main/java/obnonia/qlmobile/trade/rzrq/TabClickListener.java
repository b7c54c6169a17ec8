package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final RR_TradeKeepActivity activity;
	TabClickListener (RR_TradeKeepActivity a){
		activity = a;
	}
	/**
	 * Passes every tab click, with its view, to clickTab on the activity.
	 */
	public void onClick(View view) {
		activity.clickTab(view);
	}
}
