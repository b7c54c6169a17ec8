/*
 * Handles replies for the mail content screen, after the base MessageHandler has seen each
 * message. For what 100 with arg1 120 or 121, it shows the text, closing the screen for 120. It
 * then sets the current mail's taskStatus to 1, saves it through mailManager and calls
 * onStatusUpdated. Any other what 100 falls through into the what 102 path. That path either acts
 * on an error reply or passes the message to showMessage.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;

class MailContentHandler extends MessageHandler
{
	final MailContentActivity activity;

	MailContentHandler(MailContentActivity activity, BaseActivity parent)
	{
		super(parent);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		Logger.debug(MailContentActivity.TAG, "handleMessage--->msg.what = " + msg.what);
		
		switch (msg.what)
		{
			case 100:
			{
				// Only arg1 120 and 121 break out of this case; any other arg1 runs on into the
				// case 102 block below.
				if (msg.arg1 == 120)
				{
					activity.showAlertAndClose(msg.obj.toString());
					activity.currentMail.taskStatus = 1;
					activity.mailManager.updateMail(activity.currentMail);
					activity.onStatusUpdated();
					break;
				}
				else if (msg.arg1 == 121)
				{
					activity.showAlert(msg.obj.toString());
					activity.currentMail.taskStatus = 1;
					activity.mailManager.updateMail(activity.currentMail);
					activity.onStatusUpdated();
					break;
				}
			}
			// 其余情况按下一分支处理
			case 102:
			{
				// The payload is split on '|'. Field 1 is read as a status number, and when it
				// equals 99, field 2 is read as error text.
				String text = (String)msg.obj; 
				int firstInt = TextUtil.getIntField(text,1,'|');   
				if (firstInt==99)
				{
					String errText = TextUtil.getField(text,2,'|');
					// The error is acted on only when arg1 is positive and the text is non-empty.
					// The mail is marked done and saved, both answer buttons are disabled, and the
					// text is toasted. A 99 that fails this test is dropped without any message.
					if ((msg.arg1 > 0)&&(errText.length()>0))
					{
						activity.currentMail.taskStatus = 1;
						activity.mailManager.updateMail(activity.currentMail);
						activity.agreeButton.setEnabled(false);
						activity.disagreeButton.setEnabled(false);
							
						ToastUtil.show(activity.context, errText);
					}
				}
				else
				{
					activity.showMessage(msg);
				}
			}
			break;
		}
	}
}
