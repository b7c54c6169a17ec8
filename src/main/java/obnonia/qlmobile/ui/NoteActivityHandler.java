/*
 * Shows the server's reply after a note is submitted. On what 100 with arg1 94 it closes the
 * progress indicator, reads column 27 of the first result row, and shows that text in a dialog
 * whose OK clears the form.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.crypto.QueryResult;

class NoteActivityHandler extends MessageHandler {
	final System_NoteActivity activity;
	NoteActivityHandler(System_NoteActivity a,BaseActivity d)
	{
		super(d);
		activity=a;
	}
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 100:
				if(msg.arg1 == 94){
					activity.closeProgress();
					QueryResult result = (QueryResult)msg.obj;
					result.moveToFirst();
					String sMsg = result.getString(27);
					new AlertDialog.Builder(activity.context) .
							setTitle("提示")
							.setMessage(sMsg)
							.setPositiveButton("确定",new NoteAlertOkListener(this))
							.create()
							.show();
				}
				break;
			default:
				break;
		}
		// The base handler runs for every message, after this switch.
		super.handleMessage(msg);
	}
}
