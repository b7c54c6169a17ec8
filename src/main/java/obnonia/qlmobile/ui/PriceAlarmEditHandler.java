/*
 * Handles replies and delete requests for the price alarm edit screen. What 100 always closes the
 * progress indicator; with arg2 150, arg1 4 or 5 shows the returned text and arg1 2 refreshes the
 * items. What 210 deletes one row.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.data.PriceAlarmItem;
import obnonia.qlmobile.tools.Logger;

class PriceAlarmEditHandler extends MessageHandler {
	final System_PriceAlarmEdit activity;
	PriceAlarmEditHandler(System_PriceAlarmEdit a,BaseActivity b)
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
					if(msg.arg1 == 4 ||
							msg.arg1 == 5) {
						String strret = (String) msg.obj;
						// A null or empty reply is only logged.
						if(strret != null && strret.length() > 0){
							int type = msg.arg1;
							new AlertDialog.Builder(activity.context).
									setTitle("提示")
									.setMessage((String) msg.obj)
									.setPositiveButton("确定",new PriceAlarmEditDeleteListener(this,type))
									.create()
									.show();
						}else
							Logger.warn(System_PriceAlarmEdit.logTag, "handleMessage--->strret==null");

					}
					else if(msg.arg1 == 2){
						activity.refreshItems();
					}
				}
				break;
			case 210:{
				int pos = msg.arg1;
				// The code is read before the item is removed. Example: items [A, B, C] with arg1
				// 1 request B's code, leave [A, C], and redraw the list.
				String code = ((PriceAlarmItem) activity.items.get(pos)).code;
				Logger.info(System_PriceAlarmEdit.logTag, "handleMessage--->delete code = "+code);
				activity.requestWithKeyword(code);
				activity.items.remove(pos);
				activity.adapter.notifyDataSetChanged();
			}
				break;
			default:
				break;
		}
		// The base handler runs after every case.
		super.handleMessage(msg);
	}
}
