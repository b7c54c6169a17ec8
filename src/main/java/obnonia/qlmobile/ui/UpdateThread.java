/*
 * Sends one message with code 500 to stockList's helper; stockList must be assigned before
 * starting.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class UpdateThread extends Thread
{
	MyStockList	stockList;

	@Override
	public void run()
	{
		synchronized (this)
		{
			Message msg = new Message();
			msg.what = 500;
			stockList.helper.sendMessage(msg);
		}
	}
}
