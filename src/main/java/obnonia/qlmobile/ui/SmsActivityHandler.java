/*
 * Handles the SMS activity's replies after its progress display. On success (arg1 20) it saves the
 * entered values, records the phone, returns result code 2 and finishes. A refusal (arg1 21) shows
 * the server's message in a dialog that cannot be cancelled. Errors and timeouts go to the
 * activity's own handlers, and the base handler then runs for every message.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;

class SmsActivityHandler extends MessageHandler {
	final SMSActivity activity;
	
	SmsActivityHandler(SMSActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	case 100:
    		activity.closeProgress();
    		// arg1 values other than 20 and 21 only close the progress display.
    		if (msg.arg1 == 20) {
    			activity.saveSmsValues();
    			activity.app.tradeS = activity.phone;
				Intent intent = new Intent();
				activity.setResult(2, intent);
				activity.finish();
    		} else if (msg.arg1 == 21) {
    			QueryResult result = (QueryResult)msg.obj;
				result.moveToFirst();
				// Column 38 of the reply's first row holds the text shown.
				String text = result.getString(38);
				new AlertDialog.Builder(activity.context)
				.setTitle("提示")
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton("确定", new SmsDialogDismissListener(this))
				.create()
				.show();
    		}
    		break;
    	case 102:
    		activity.procErrorMessage(msg);
    		break;
    	case 106:
    		activity.procTimeoutMessage(msg);
    		break;
    	default:
    		break;
    	}
    	// Runs after every case, including unmatched codes, so MessageHandler sees each message.
    	super.handleMessage(msg);
    }
}
