/*
 * Forwards a dialog's negative-button click to the shared DialogHelper callback as button 0, and
 * logs when that callback reports the event handled.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if ((DialogHelper.callback != null) && (DialogHelper.callback.onButtonClick(0)))
			Logger.info(DialogHelper.logTag, "procBtnClick--->need't process!");
	}
}
