/*
 * Click handler for a Layout_Trade_Keep_Stock_HK dialog: the pressed button is not checked, and
 * every click switches app.mainTabHost to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepStockHkConfirmDialogListener implements android.content.DialogInterface.OnClickListener{

	final Layout_Trade_Keep_Stock_HK keepStockHk;

	KeepStockHkConfirmDialogListener(Layout_Trade_Keep_Stock_HK layout_trade_keep_stock_hk)
	{
		keepStockHk = layout_trade_keep_stock_hk;
	}


	
	public void onClick(DialogInterface dialog, int which) {
		keepStockHk.app.mainTabHost.changeToLoginView();
	}

}
