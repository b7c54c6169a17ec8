/*
 * Dialog button listener whose click does nothing; the order page it keeps is never read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EmptyTradeBuySellDialogListener implements android.content.DialogInterface.OnClickListener
{
	EmptyTradeBuySellDialogListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
