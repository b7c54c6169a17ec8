package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class KhDialogConfirmListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_KH khLayout;
	
	KhDialogConfirmListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Hands the click to the shared trade controller. Which button was pressed is not used.
		khLayout.app.tradeController.handleDialogConfirm();
	}
}
