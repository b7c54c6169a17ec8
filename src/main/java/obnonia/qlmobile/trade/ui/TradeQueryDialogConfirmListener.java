package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 对话框按钮的监听器,通知查询界面退出
 * */
class TradeQueryDialogConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Dialog button listener that posts message 212 to the query screen's requestHandler.
	 * TradeQueryMessageHandler treats that message as a switch to the login view followed by
	 * finishing the screen.
	 */
	final TradeQueryActivity_Base queryActivity;
	
	TradeQueryDialogConfirmListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The null check means the tap does nothing until requestHandler has been assigned.
		if(this.queryActivity.requestHandler != null){
			Message msg = this.queryActivity.requestHandler
					.obtainMessage(212,
					0, 0, 0);
			this.queryActivity.requestHandler.sendMessage(msg);
		}	
	}
}
