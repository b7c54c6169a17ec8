/*
 * Handles the cancel button of the order confirmation dialog; it does nothing, so the dialog just
 * closes.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class EntrustCancelListener implements DialogInterface.OnClickListener {

	final EntrustClickListener parent;
	EntrustCancelListener(EntrustClickListener el){
		parent = el;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}

}
