/*
 * Routes trade messages by their what code to the owning activity's message, lock, timeout or
 * disconnect dialog, then passes every message on to the base Handler.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Handler;
import android.os.Message;

/**
 * 功能：Trade的Handler
 */
public class ActivityHandler extends Handler {
	/**
	 * When the handler was built with null, every case is skipped and messages only reach the base
	 * Handler.
	 */
	private TradeBaseActivity activity;

	/** 构造方法 */
	public ActivityHandler(TradeBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 显示消息
		case 201:
			if (activity != null)
				activity.showMessage(msg);
			break;
		// 锁屏
		case 202:
			if (activity != null)
				activity.showLockDialog(msg);
			break;
		// 超时
		case 203:
			if (activity != null)
				activity.showTimeoutDialog(msg);
			break;
		// 通信错误
		case 204:
			if (activity != null)
				activity.showDisconnectDialog(msg);
			break;
		}
		super.handleMessage(msg);
	}
}
