/*
 * Dialog button listener that posts message 212 to requestHandler rather than repeating the query.
 * TradeQueryMessageHandler turns that message into a switch to the login view and closes the
 * screen.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 对话框按钮的监听器,通知查询界面退出
 * */
class TradeQueryDialogRetryListener implements
		DialogInterface.OnClickListener {
	
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryDialogRetryListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The post is made only when requestHandler exists; otherwise the button only closes the
		// dialog.
		if (this.queryActivity.requestHandler != 
				null) {
			Message msg = this.queryActivity.requestHandler
					.obtainMessage(212,
					0, 0, 0);
			this.queryActivity.requestHandler.sendMessage(msg);
		}
	}
}
