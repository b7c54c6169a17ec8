/*
 * Error-dialog click handler for Layout_Trade_Keep_Stock that ignores which button was pressed and
 * switches app.mainTabHost to the login view.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepStockErrorDialogListener implements android.content.DialogInterface.OnClickListener {

	final Layout_Trade_Keep_Stock keepStock;
	
	KeepStockErrorDialogListener(Layout_Trade_Keep_Stock layout_trade_keep_stock)
	{
		keepStock = layout_trade_keep_stock;
	}
	

	public void onClick(DialogInterface dialog, int which) {
		keepStock.app.mainTabHost.changeToLoginView();
	}

}
