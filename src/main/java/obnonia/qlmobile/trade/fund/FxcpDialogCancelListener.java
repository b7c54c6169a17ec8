package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FxcpDialogCancelListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_FXCP fxcpLayout;
	
	FxcpDialogCancelListener(Layout_Fund_FXCP fxcp)
	{
		this.fxcpLayout = fxcp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Also calls handleDialogConfirm, so cancel reaches the controller the same way confirm
		// does.
		fxcpLayout.app.tradeController.handleDialogConfirm();
	}
}
