/*
 * Handles the login dialog's positive button. It opens the login activity through the main tab
 * host, then notifies the shared DialogHelper callback as button 1, logging when the callback
 * reports the event handled.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

final class LoginClickListener implements DialogInterface.OnClickListener
{
	final QLMobile	app;

	LoginClickListener(QLMobile app)
	{
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		app.mainTabHost.openLoginActivity();
		if ((DialogHelper.callback != null) && (DialogHelper.callback.onButtonClick(1)))
			Logger.info(DialogHelper.logTag, "procBtnClick--->need't process!");
	}
}
