/*
 * Handles messages for the apply-account screen. It always closes the progress indicator first,
 * then lets the base handler process the message.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class ApplyAccountActivityHandler extends MessageHandler { final ApplyAccountActivity activity; ApplyAccountActivityHandler(ApplyAccountActivity activity, BaseActivity base){super(base);this.activity=activity;}
		@Override
		public void handleMessage(Message msg) {
			activity.closeProgress();
			switch (msg.what) {
			case 100:
				// A view refresh happens only for what 100 with arg1 42. Every other message goes
				// straight to the base handler.
				if (msg.arg1 == 42) {
					activity.closeProgress();
					activity.updateView();// 更新界面上各项文本框的数据刷新
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
