/*
 * Notice-dialog button listener for PasswordHandler. It adds the shown text as the "msg" extra to
 * the result intent, which already holds the phone, then sets RESULT_OK and finishes the activity.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ResultClickListener implements DialogInterface.OnClickListener
{
	final PasswordHandler	handler;
	final Intent			resultIntent;
	final String			message;

	ResultClickListener(PasswordHandler handler, Intent resultIntent, String message)
	{
		this.handler = handler;
		this.resultIntent = resultIntent;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		resultIntent.putExtra("msg", message);
		handler.activity.setResult(Activity.RESULT_OK, resultIntent);
		handler.activity.finish();
	}
}
