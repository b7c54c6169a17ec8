/*
 * Click handler that finishes the query screen through base.finish() without closing the trade
 * connection first.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

class QueryBaseCloseClickListener implements View.OnClickListener {

	final Fund_Query_Base base;
	
	QueryBaseCloseClickListener(Fund_Query_Base base) {
		this.base = base;
	}

	@Override
	public void onClick(View view) {
		base.finish();
	}

}
