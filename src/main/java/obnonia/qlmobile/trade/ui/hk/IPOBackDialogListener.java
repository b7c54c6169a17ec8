/*
 * Back button listener for a dialog that moves the main tab host back one step via the appliable
 * page's app.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IPOBackDialogListener implements android.content.DialogInterface.OnClickListener
{
	IPOBackDialogListener(TradeIPO_Appliable ipoAppliable) {
		this.appliable = ipoAppliable;
	}
	
	final TradeIPO_Appliable appliable;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		appliable.app.mainTabHost.goBack();
	}
}
