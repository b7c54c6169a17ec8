/*
 * When Enter is released while owner.codeEdit holds text, asks the owning order form to look that
 * stock up and consumes the key; any other key event is passed on.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class EnterKeyListener implements View.OnKeyListener
{
	final HGT_TradeBuySell_SendOrder_Base owner;

	EnterKeyListener(HGT_TradeBuySell_SendOrder_Base base)
	{
		this.owner = base;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == android.view.KeyEvent.ACTION_UP)
		{
			String str = owner.codeEdit.getText().toString();
			if (str.length() > 0)
			{
				Logger.info("HGT_TradeBuySell_SendOrder_Base", "OnKeyListener 2, code = enter, str = " + str);

				owner.autoRequestStock(str);

				return true;
			}
		}

		return false;
	}
}
