package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class KhDialogOkListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_KH khLayout;
	
	KhDialogOkListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same action as the confirm and cancel listeners: handleDialogConfirm.
		khLayout.app.tradeController.handleDialogConfirm();
	}
}
