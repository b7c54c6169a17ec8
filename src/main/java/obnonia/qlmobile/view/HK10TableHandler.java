/*
 * Forwards messages whose what is 100 to the table's own handleMessage; every message, forwarded
 * or not, then reaches the base Handler.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;

class HK10TableHandler extends Handler
{
	final Ctrl_HK10_Table table;
	
	HK10TableHandler(Ctrl_HK10_Table table)
	{
		this.table = table;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 100:
			table.handleMessage(msg);
			break;
		}
		super.handleMessage(msg);
	}
}
