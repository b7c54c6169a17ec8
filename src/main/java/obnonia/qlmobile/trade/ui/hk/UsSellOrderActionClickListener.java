/*
 * Click handler that takes the sell screen back to where it was opened from. In keep-stock mode it
 * goes to the stock view; otherwise it goes to the order-change tab, whose list is cleared and
 * requested again.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class UsSellOrderActionClickListener implements View.OnClickListener 
{
	final US_TradeBuySell_SellOrder sellOrder;
	
	UsSellOrderActionClickListener(US_TradeBuySell_SellOrder order) {
		sellOrder = order;
	}
	
	@SuppressWarnings("static-access")
	public void onClick(View v) {
		// Keep-stock mode returns to stock page 11. Otherwise only sourcePage 3 goes back to
		// order page 3.
		if (sellOrder.keepStockMode) {
			Logger.debug("US_TradeBuySell_SellOrder", "--->Keep Stock");
			sellOrder.app.tradeKeepActivity.stockViewType = 11;
			sellOrder.app.tradeKeepActivity.changeView(11, sellOrder.app.tradeKeepActivity.stockView);
			// skipNextQuery is reset to false on both return paths. A sourcePage other than 3
			// leaves both the flag and the view untouched.
			sellOrder.app.skipNextQuery = false;
		
		} else {    			    			
			if (sellOrder.sourcePage == 3) {
				Logger.debug("US_TradeBuySell_SellOrder", "--->Modify");
				sellOrder.app.usTradeBuySellActivity.modifyTabId = 3;
				sellOrder.app.usTradeBuySellActivity.switchTab(3, sellOrder.app.usTradeBuySellActivity.modifyOrderView);
				sellOrder.app.skipNextQuery = false;
				// clearData runs before sendRequest(1), so the reloaded change list starts from
				// empty.
				sellOrder.app.usTradeBuySellActivity.modifyOrder.clearData();
				sellOrder.app.usTradeBuySellActivity.modifyOrder.sendRequest(1);
			} 			
		}
	}
}
