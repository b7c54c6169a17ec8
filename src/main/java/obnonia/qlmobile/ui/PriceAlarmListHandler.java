/*
 * Handles replies for the alarm message list. For what 100 with arg2 150, arg1 7 shows a message
 * whose OK requests the data again, and arg1 6 refreshes the list and clears the app's hq handler.
 * What 102 only closes the progress indicator.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class PriceAlarmListHandler extends MessageHandler {
	final System_PriceAlarmList activity;
	PriceAlarmListHandler(System_PriceAlarmList a,BaseActivity b)
	{
		super(b);
		activity=a;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 100:
				activity.closeProgress();
				if(msg.arg2 == 150){
					if(msg.arg1 == 7) {
						// The dialog can't be cancelled, so it can only be closed with OK, which
						// triggers the reload.
						new AlertDialog.Builder(activity.context).
								setTitle("提示")
								.setMessage((String) msg.obj)
								.setCancelable(false)
								.setPositiveButton("确定",new PriceAlarmListOkListener(this))
								.create()
								.show();
					}
					else if(msg.arg1 == 6){
						activity.refreshItems();
						activity.app.setHqHandler((Handler)null);
					}
				}
				break;

			case 102:
				activity.closeProgress();

				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
