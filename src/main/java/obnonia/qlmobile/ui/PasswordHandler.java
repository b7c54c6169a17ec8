/*
 * Handles the password-retrieval reply, message 100, for RetrievePasswordActivity. It closes
 * progress and prepares a result carrying the phone number. A non-empty message text is first
 * shown in a notice dialog whose button finishes the activity; an empty text finishes it at once.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

class PasswordHandler extends MessageHandler
{
	final RetrievePasswordActivity	activity;

	PasswordHandler(RetrievePasswordActivity activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 100:
				activity.closeProgress();
				final Intent data = new Intent();
				data.putExtra("phone", activity.phone);
				final String text = (String) msg.obj;
				if (text.length() > 0)
				{
					new AlertDialog.Builder(activity.context4).setTitle("通告").setMessage(text).setCancelable(false)
							.setPositiveButton("确定", new ResultClickListener(this, data, text)).show();
				}
				else
				{
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				}
				break;
			default:
				break;
		}
		// Every message then goes to MessageHandler, so the shared codes are handled as well.
		super.handleMessage(msg);
	}
}
