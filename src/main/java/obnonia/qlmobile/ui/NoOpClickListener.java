/*
 * Dialog button listener that does nothing, for buttons that only need to close the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
