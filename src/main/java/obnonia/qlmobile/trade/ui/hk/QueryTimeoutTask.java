package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class QueryTimeoutTask extends TimerTask
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	QueryTimeoutTask(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	/**
	 * Runs only once. If no fee reply has arrived, the entrust dialog opens without fees.
	 */
	public void run() {
		cancel();
		if (!sendOrder.taxQueried) {
			sendOrder.popupEntrustInfoDialog();	
		}
	}
}
