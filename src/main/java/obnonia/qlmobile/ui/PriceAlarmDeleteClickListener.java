/*
 * Turns a tap on a row's delete button into message 210 on the edit activity's helper, with the
 * row position taken from the view tag and placed in arg1.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class PriceAlarmDeleteClickListener implements View.OnClickListener {
	final PriceAlarmEditAdapter adapter;
	PriceAlarmDeleteClickListener(PriceAlarmEditAdapter a)
	{
		adapter=a;
	}
	@Override
	public void onClick(View v) {
		Logger.debug(System_PriceAlarmEdit.logTag, "mDetailListener--->onClick: tag: " + v.getTag());

		// No message is sent while helper is null.
		if(adapter.activity.helper != null) {
			Message msg = adapter.activity.helper.obtainMessage();
			msg.what = 210;
			// The tag must be an Integer; PriceAlarmEditAdapter sets it to the row position.
			msg.arg1 = (Integer)v.getTag();
			adapter.activity.helper.sendMessage(msg);
		}

	}
}
