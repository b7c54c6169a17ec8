package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FxcpDialogConfirmListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_FXCP fxcpLayout;
	
	FxcpDialogConfirmListener(Layout_Fund_FXCP fxcp)
	{
		this.fxcpLayout = fxcp;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The timeout, lock and disconnect dialogs all close the trade connection, whatever button
		// was pressed.
		fxcpLayout.app.tradeAdapter.disconnect();
	}
}
