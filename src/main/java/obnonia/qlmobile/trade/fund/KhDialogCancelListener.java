package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class KhDialogCancelListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_KH khLayout;
	
	KhDialogCancelListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The timeout, lock and disconnect dialogs all close the trade connection, whatever button
		// was pressed.
		khLayout.app.tradeAdapter.disconnect();
	}
}
