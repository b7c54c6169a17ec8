/*
 * Message handler for System_QSYYBList. For what 100 with arg1 40 or 41, it hides the progress
 * indicator and rebuilds the list, and any other message does neither. Every message then goes on
 * to the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class QSYYBListHandler extends MessageHandler {
	final System_QSYYBList yybList;
	QSYYBListHandler(System_QSYYBList yybList, BaseActivity context) {
		super(context);
		this.yybList = yybList;
	}
	public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100 : {
                if (msg.arg1 == 40) {
                    yybList.closeProgress();
                    yybList.updateList();
                    break;
                } else if (msg.arg1 == 41) {
                	yybList.closeProgress();
                    yybList.updateList();
                	break;
                } else {
                    break;
                }
            }
        }
		super.handleMessage(msg);
	}
}
