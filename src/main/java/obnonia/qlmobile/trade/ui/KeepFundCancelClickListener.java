/*
 * Dialog button handler that, for any button id it receives, switches the main tab host to the
 * login view through the keep-fund layout's app.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

class KeepFundCancelClickListener implements android.content.DialogInterface.OnClickListener
{
	final Layout_Trade_Keep_Fund keepFundLayout;
	
	KeepFundCancelClickListener(Layout_Trade_Keep_Fund usedView)
	{
		keepFundLayout = usedView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		keepFundLayout.app.mainTabHost.changeToLoginView();
	}
}
