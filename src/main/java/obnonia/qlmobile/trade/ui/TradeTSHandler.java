/*
 * Processes replies for TradeTSActivity. What 200 with arg1 21 loads account rows into the
 * spinner, and arg1 22 shows a result message with a retry button. Codes 201 to 204 go to the
 * activity's error, lock, timeout and disconnect handlers. Every message then also reaches
 * MessageHandler's own handling.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.trade.model.AccountInfo;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.MessageHandler;

class TradeTSHandler extends MessageHandler
{
	final TradeTSActivity activity;
	
	TradeTSHandler(TradeTSActivity p, BaseActivity a) 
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
			
			if (msg.arg1 == 21)
			{
				QueryResult mResult = (QueryResult)msg.obj;				
				
				// Each row becomes one AccountInfo in dataList, with its accountNo in listItems at
				// the same index, which TradeTSAccountSelectListener relies on; both lists are
				// appended to, not cleared, here.
				for (int row=0; row<mResult.getRowCount(); row++)
				{
					mResult.moveTo(row);
					
					AccountInfo marketInfo = new AccountInfo();
					marketInfo.accountNo = mResult.getString(5);
					marketInfo.market = mResult.getInt(7);
					marketInfo.field17 = mResult.getString(17);
					marketInfo.field23 = mResult.getString(23);
					marketInfo.field24 = mResult.getString(24);
					marketInfo.field25 = mResult.getString(25);
					marketInfo.field22 = mResult.getInt(22);
					marketInfo.openStatus = mResult.getInt(26);
					
					activity.dataList.add(marketInfo);
					activity.listItems.add(marketInfo.accountNo);
				}
				
				// A new adapter wraps listItems, and the selection listener is attached after it.
				// Selection 0 is set only when at least one row exists, so an empty result leaves
				// the spinner with no selection.
				activity.listAdapter = new ArrayAdapter<String>(activity.context, android.R.layout.simple_spinner_item, activity.listItems);
				activity.listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				activity.secondSpinner.setAdapter(activity.listAdapter);
				activity.listAdapter.notifyDataSetChanged();
				
				activity.secondSpinner.setOnItemSelectedListener(activity.secondSelectedListener);
				if (activity.listItems.size() > 0)
					activity.secondSpinner.setSelection(0);
			}
			else if (msg.arg1 == 22)
			{
				QueryResult mResult = (QueryResult)msg.obj;
				
			    mResult.moveToFirst();

			    // A dialog still showing is dismissed and dropped first, so only one result dialog
			    // is open and activity.dialog refers to the one shown.
			    if ( activity.dialog != null && activity.dialog.isShowing())
			    {
			    	activity.dialog.dismiss();
			    	activity.dialog = null;
			    }
			    
				// Column 19 of the first row supplies the message text.
				String s = mResult.getString(19);
				
			    activity.dialog = new AlertDialog.Builder(activity.context)
				.setMessage(s)
				.setPositiveButton("确定",  new TradeTSRetryListener(this))	
				.create();							

			    activity.dialog.show();	
			}

			break;

		case 201:
			activity.handleErrorMessage( msg );
			break;

		case 202:
			activity.handleLockMessage( msg );
			break;

		case 203:
			activity.handleTimeoutMessage( msg );
			break;

		case 204:
			activity.handleDisconnectMessage(msg);
			break;
		}
		
		super.handleMessage(msg);
	} 
}
