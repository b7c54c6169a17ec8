/*
 * Base Handler that routes shared message codes to its BaseActivity: -100 and 102 show a message,
 * 100 with arg1 0 calls onLogin, 104 shows the relogin dialog and 109 notifies logout. Without an
 * activity every code is ignored. The subclasses in this package handle their own codes first and
 * then call this method.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.tools.Logger;

/**
 * 统一处理的消息句柄
 * 
 */
public class MessageHandler extends Handler
{

	public MessageHandler()
	{
		super();
	}

	private BaseActivity	activity;

	public MessageHandler(BaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case -100:
			case 102:
			{
				if (activity != null)
					activity.showMessage(msg);
				break;
			}
			case 100:
			{
				if ((msg.arg1 == 0) && (activity != null))
					activity.onLogin(msg);
				break;
			}
			case 104:
				Logger.info("MyHandler", "MSG_RELOGIN");
				if (activity != null)
					activity.showReloginDialog(msg);
				break;
			case 109:
				if (activity != null)
					activity.notifyLogout();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
