/*
 * Reacts to price alarm replies. With what 100 and arg2 150, arg1 11 shows a message whose OK
 * grants the alarm buttons, and arg1 5 shows a message with no follow-up. With what 102 and arg2
 * 65284 it shows the login dialog.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

class PriceAlarmHandler extends MessageHandler {
	final System_PriceAlarm activity;
	PriceAlarmHandler(System_PriceAlarm a,BaseActivity b)
	{
		super(b);
		activity=a;
	}
	@Override
	public void handleMessage(Message msg){
		// The progress indicator is closed for every message, before the switch.
		activity.closeProgress();
		switch(msg.what){
			case 100:
				Logger.info(System_PriceAlarm.TAG,"handleMessage--->MSG_UPDATE_DATA = ["+msg.arg2+", "+msg.arg1+"]");
				if(msg.arg2 == 150){
					int aheadType = msg.arg1;
					if(aheadType == 11){
						String sMsg = (String)msg.obj;
						new AlertDialog.Builder(activity.context).
								setTitle("提示")
								.setMessage(sMsg)
								.setPositiveButton("确定", new PriceAlarmPermissionOkListener(this))
								.create()
								.show();
					}
					else if(aheadType == 5) {
						String sMsg = (String)msg.obj;
						new AlertDialog.Builder(activity.context).
								setTitle("提示")
								.setMessage(sMsg)
								.setPositiveButton("确定", new PriceAlarmNoopListener(this))
								.create()
								.show();

					}
				}
				break;
			case 102:
				activity.closeProgress();
				int hqType = msg.arg2;
				if(hqType == 65284){
					String szResult = (String)msg.obj;
					// Only one login dialog is shown at a time.
					if(!DialogHelper.isShowing()) {
						DialogHelper.showLoginDialog(activity.app, activity.context, "提示", szResult);
					}
					// Returning here skips super.handleMessage for this message.
					return;
				}
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
