/*
 * Sends the owner's trade request with argument 0 when the confirmation dialog's positive button
 * is pressed.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.DialogInterface;

class EntrustConfirmListener implements DialogInterface.OnClickListener {
	final EntrustClickListener parent;
	
	EntrustConfirmListener(EntrustClickListener el){
		parent = el;
	}
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.sendTradeRequest(0);
	}

}
