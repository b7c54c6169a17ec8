package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FxcpDialogOkListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_FXCP fxcpLayout;
	
	FxcpDialogOkListener(Layout_Fund_FXCP fxcp)
	{
		this.fxcpLayout = fxcp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Does the same as the confirm and cancel listeners: calls handleDialogConfirm for any
		// button.
		fxcpLayout.app.tradeController.handleDialogConfirm();
	}
}
