/*
 * Close button listener for a dialog that makes the main tab host go back one step via the
 * appliable page's app.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOCloseDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOCloseDialogListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		appliable.app.mainTabHost.goBack();
	}
}
