/*
 * Handles the OK button of the result dialog that QueryResultHandler shows; it has no action
 * beyond closing the dialog.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener{
	final QueryResultHandler owner;
	
	OkClickListener( QueryResultHandler b )
	{
		owner = b;
	}

	public void onClick(DialogInterface dialog, int click) {
	}
}
