/*
 * On message 103, switches the main tab host to stock info with argument 12 and closes the More
 * screen. Every message, 103 included, then reaches the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

/** 响应更多功能窗口的请求 */
class MoreActivityHandler extends MessageHandler {
	final MoreActivity activity;
	MoreActivityHandler(MoreActivity owner, BaseActivity base) {
		super(base);
		this.activity = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 103: {
				activity.app.mainTabHost.changeToStockInfo(12);
				activity.finish();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
