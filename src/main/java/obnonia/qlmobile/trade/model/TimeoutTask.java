package obnonia.qlmobile.trade.model;

import android.os.Message;

import java.util.TimerTask;

import obnonia.qlmobile.tools.Logger;

//*************************************************************
//	超时任务
//*************************************************************
class TimeoutTask extends TimerTask
{
	/**
	 * Timer task that acts once: it cancels itself and returns if the connection's hasError is
	 * set. Otherwise, when a handler exists, it posts message 203 carrying requestSubCode and an
	 * error text.
	 */
	final TradeConnection connection;

	TimeoutTask(TradeConnection connection)
	{
		this.connection = connection;
	}
	@Override
	public void run()
	{
		cancel();
		if ( connection.hasError )
		{
			Logger.verbose("trade", "procTimeout->mIsProceeded");
			return;
		}
		if (connection.handler != null)
		{
			Logger.verbose("trade", "MSG_TIMEOUT");
			String errMsg = new String("请求超时！");
			Message msg = connection.handler.obtainMessage(
					203,
					connection.requestSubCode,
					0, errMsg);
			connection.handler.sendMessage(msg);
		}
	}
}
