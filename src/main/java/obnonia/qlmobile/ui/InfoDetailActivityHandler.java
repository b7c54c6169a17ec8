/*
 * Fills the news detail screen from the app's price notifier when what 100 or 101 carries arg1 87.
 * The date and time are formatted, the title comes from infoTitles at curPos, and the content is
 * trimmed.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.data.ConfigState;
import obnonia.qlmobile.tools.PriceFormatter;

class InfoDetailActivityHandler extends MessageHandler { final InfoDetailActivity activity; InfoDetailActivityHandler(InfoDetailActivity activity, BaseActivity base){super(base);this.activity=activity;}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
			case 101: {
				switch (msg.arg1) {
				case 87:
				{
					ConfigState cs = activity.app.getPriceNotifier();
					String s1 = PriceFormatter.formatDate(String.valueOf(cs.date));
					String s2 = PriceFormatter.formatTime(String.valueOf(cs.time));
					activity.dateView.setText(s1 + " " + s2);
					activity.titleView.setText((CharSequence) activity.app.infoTitles.get(activity.curPos));
					activity.contentView.setText(cs.content.trim() + "\r\n");

					activity.closeProgress();
					super.handleMessage(msg);
					return;
				}
				default:
					super.handleMessage(msg);
					return;
				}
			}
			// A dialog with a single button appears, and that button goes back. This path returns
			// without calling the base handler.
			case 102: {// 没有消息内容
				activity.closeProgress();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity.context3);
				builder.setTitle("\u6ca1\u6709\u5185\u5bb9");
				builder.setCancelable(true);
				builder.setPositiveButton("\u786e\u5b9a",
						new InfoDetailActivityOkListener(this));
				builder.show();
				return;
			}
			}

			super.handleMessage(msg);
		}
	}
