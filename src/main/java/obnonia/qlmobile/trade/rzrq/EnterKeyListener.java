/*
 * Lets the Enter key in the owner's number field start a query. It acts only when the field holds
 * text; an empty field leaves the key to the view.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.KeyEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class EnterKeyListener implements View.OnKeyListener{
	final RR_TradeBuySell_ZJHK owner;
	EnterKeyListener(RR_TradeBuySell_ZJHK b)
	{
		owner = b;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String str = owner.editNo.getText().toString();
			if (str.length() > 0) {
				Logger.debug("RR_TradeBuySell_ZJHK", "OnKeyListener, code = enter, str = " + str);
				// Both key down and key up are consumed, but only down sends the query, so one
				// press runs one query.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					owner.sendQuery();
				}
				return true;
			}
		}
		return false;
	}
}
