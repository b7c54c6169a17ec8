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
		// Also calls handleDialogConfirm, so cancel reaches the controller the same way confirm
		// does.
		khLayout.app.tradeController.handleDialogConfirm();
	}
}
