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
		// Hands the click to the shared trade controller. Which button was pressed is not used.
		fxcpLayout.app.tradeController.handleDialogConfirm();
	}
}
