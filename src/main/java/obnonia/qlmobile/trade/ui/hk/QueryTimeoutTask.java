package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class QueryTimeoutTask extends TimerTask
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	QueryTimeoutTask(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	/**
	 * Runs only once. If no fee reply has arrived, the entrust dialog opens without fees, on the
	 * main thread, since this runs on the timer's thread.
	 */
	public void run() {
		cancel();
		if (!sendOrder.taxQueried) {
			sendOrder.stockHandler.post(new Runnable() {
				public void run() {
					sendOrder.popupEntrustInfoDialog();
				}
			});
		}
	}
}
