/*
 * Selection callback that only loads the content for the selected value's function id on the host
 * tab.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TabHostSimpleListener implements SelectCallback {
	final TradeTabHost_Base host;

	TabHostSimpleListener(TradeTabHost_Base host) {
		this.host = host;
	}

	@Override
	public void onSelected(View _view, int _id, int _value, String _text) {
		host.setContentByFunctionId(_value);
	}
}
