/*
 * OK listener that does nothing; the AlertDialog closes itself on the click.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class PriceAlarmNoopListener implements DialogInterface.OnClickListener {
	final PriceAlarmHandler handler;
	PriceAlarmNoopListener(PriceAlarmHandler a){
		handler=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
