/*
 * After the permission message is acknowledged, sets accountFlagAd to 1 and swaps the screen's
 * buttons: apply is hidden, and list and clear are shown.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;
import android.view.View;

class PriceAlarmPermissionOkListener implements DialogInterface.OnClickListener {
	final PriceAlarmHandler handler;
	PriceAlarmPermissionOkListener(PriceAlarmHandler a)
	{
		handler=a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.app.accountFlagAd =  1;
		handler.activity.applyButton.setVisibility(View.GONE);
		handler.activity.listButton.setVisibility(View.VISIBLE);
		handler.activity.clearButton.setVisibility(View.VISIBLE);
	}
}
