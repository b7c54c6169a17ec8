/*
 * Routes replies for TradeSMSActivity by message code. What 200 closes progress and then, by arg1,
 * either completes the SMS step or shows a message. Codes 201, 203 and 204 go to the activity's
 * error, timeout and disconnect handlers. Every message is then passed on to MessageHandler.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.MessageHandler;

class TradeSMSHandler extends MessageHandler
{
	final TradeSMSActivity activity;
	
	TradeSMSHandler(TradeSMSActivity p, BaseActivity a) 
	{
		super(a);
		activity = p;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch( msg.what )
		{
		case 200:
			activity.closeProgress();
			// With arg1 20 the SMS step is marked as passed before the main tab host loads its
			// login view; any arg1 other than 20 or 21 only closes progress.
			if (msg.arg1 == 20)
			{
				activity.onSmsPassed();
				activity.app.mainTabHost.loadLoginView();
			}
			else if (msg.arg1 == 21)
			{
				QueryResult mResult = (QueryResult)msg.obj;			
				mResult.moveToFirst();
				
				// Column 38 of the first row holds the text shown; the dialog is not cancelable,
				// so only its button closes it.
				String strMessage = mResult.getString(38);
				AlertDialog setDialog = new AlertDialog.Builder(activity.context)
				.setTitle("提示")
				.setMessage(strMessage)								
				.setCancelable(false)
				.setPositiveButton("确定",  new SmsAlertOkListener(this))	
				.create();
				
				setDialog.show();	
			}

			break;

		case 201:
			activity.procRetError( msg );
			break;

		case 203:
			activity.procTimeout( msg );
			break;

		case 204:
			activity.procDisconnect(msg);			
			break;
		}
		
		super.handleMessage(msg);
	} 
}
