/*
 * Rebuilds the broker mail list after a send completes. On what 100 with arg1 103 it clears the
 * input box, caches the current session's reply, refills mails from the local store filtered by
 * sender and then from cached replies, redraws, and scrolls to the end.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BrokerMailsHandler extends Handler {
	final BrokerMailsActivity activity;
	BrokerMailsHandler(BrokerMailsActivity a)
	{
		super();
		activity=a;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch(msg.what){
			case 100:
				if(msg.arg1 == 103)
				{
					activity.contentEdit.setText("");
					// With no session, only the input box is cleared.
					if(activity.session != null){//将当前会话的内容保存到cache里去
						activity.mailCache.insertReply(activity.session);
						//获取本地缓存的内容
						Map where = new HashMap();
						where.put("sender", activity.broker.id);
						// Clearing first keeps the list from holding duplicates of earlier
						// entries.
						activity.mails.clear();
						activity.mails.addAll(activity.mailStore.getMailList(activity.app.userAccount, where));
						//获取cache中的内容
						List l = activity.mailCache.getReplies(activity.app.userAccount, activity.broker.id);
						if(l != null){
							activity.mails.addAll(l);
						}
						//加载到页面上
						activity.loadMails();
						BrokerMailsActivity.scrollToBottom(activity.scrollView, activity.mailContainer);
					}
				}
				break;
			default:
				break;
		}
	}
}
