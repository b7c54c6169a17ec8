/*
 * Message handler for System_QSInfo that closes the progress indicator on every message. It
 * refreshes the view only when what is 100 and arg1 is 42. Every message then goes on to the base
 * handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class QSInfoHandler extends MessageHandler {
	final System_QSInfo qsInfo;
	QSInfoHandler(System_QSInfo qsInfo, BaseActivity activity) {
		super(activity);
		this.qsInfo = qsInfo;
	}
	public void handleMessage(Message msg) {
        qsInfo.closeProgress();
        switch (msg.what) {
            case 100 : {
                if (msg.arg1 == 42) {
                    qsInfo.updateView();
                    qsInfo.closeProgress();
                }
            }
            break;
        }
		super.handleMessage(msg);
	}
}
