/*
 * Dialog button handler that makes the account-opening layout request its account information
 * again.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class KhDialogRefreshListener implements DialogInterface.OnClickListener
{
	final Layout_Fund_KH khLayout;
	
	KhDialogRefreshListener(Layout_Fund_KH kh)
	{
		this.khLayout = kh;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		khLayout.requestAccountInfo();
	}
}
