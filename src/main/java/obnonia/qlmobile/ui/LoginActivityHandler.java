/*
 * Handles the login result. On what 100, the message text is kept and quoteLoggedIn is set. The
 * progress indicator is always closed first.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

class LoginActivityHandler extends MessageHandler { final LoginActivity activity; LoginActivityHandler(LoginActivity activity, BaseActivity base){super(base);this.activity=activity;}
		@Override
		public void handleMessage(Message msg) {
			activity.closeProgress();
			switch (msg.what) {
			case 100: {
				activity.noticeMessage = (String) msg.obj;
				// If tradeUser is non-empty, a non-cancelable dialog is built once and then
				// reused. It uses tradeToken as its message and offers to open tradeUser or carry
				// on. If tradeUser is empty, login finishes at once.
				if (activity.app.tradeUser.length() > 0) {
					if (activity.pendingDialog == null) {
						activity.pendingDialog = new AlertDialog.Builder(activity.context).setTitle("\u7248\u672c\u66f4\u65b0\u63d0\u793a")
								.setMessage(activity.app.tradeToken).setCancelable(false)
								.setPositiveButton("\u786e\u5b9a", new LoginActivityUpdateListener(this))
								.setNegativeButton("\u53d6\u6d88", new LoginActivityCancelListener(this)).create();
					}
					activity.pendingDialog.show();
				} else {
					activity.finishLogin();
				}
				activity.app.quoteLoggedIn = true;
				break;
			}
			}
			super.handleMessage(msg);
		}
	}
