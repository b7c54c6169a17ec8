/*
 * Handles the clear button on the RR_TradeBuySell_DBPHZ form: it calls the owner's full reset,
 * then also empties the password field.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class ClearClickListener implements View.OnClickListener{
	final RR_TradeBuySell_DBPHZ owner;
	ClearClickListener( RR_TradeBuySell_DBPHZ b )
	{
		owner = b;
	}
	public void onClick(View v) {
		owner.resetAll();
		// 交易密码
		owner.codePwdEdit.setText("");
	}
}
