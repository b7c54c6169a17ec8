/*
 * Handles a second-level tab press: it clears messages and loads content for the pressed code, but
 * code 11106 never becomes the selection, and the previous button is selected again.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TabHostSecondaryListener implements ViewActionListener {
	final TradeTabHost_Base host;

	TabHostSecondaryListener(TradeTabHost_Base host) {
		this.host = host;
	}

	@Override
	public void onViewAction(View _view, int _id, int _value, String _text) {
		host.clearMessageList();
		if (_value == 11106)
		{
			host.setContentByFunctionId(_value);
			host.subTitle2.setSelectedButtonById(host.selectedIndex2);
		} else {
			host.selectedIndex2 = _value;
			host.setContentByFunctionId(_value);
		}
	}
}
