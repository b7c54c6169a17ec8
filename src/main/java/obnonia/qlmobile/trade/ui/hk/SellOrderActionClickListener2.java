package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SellOrderActionClickListener2 implements View.OnClickListener 
{
	final US_TradeBuySell_SellOrder sellOrder;
	
	SellOrderActionClickListener2(US_TradeBuySell_SellOrder order) {
		sellOrder = order;
	}
	
	@SuppressWarnings("static-access")
	public void onClick(View v) {
		// Keep-stock mode returns to stock page 11. Otherwise only pendingRequestId 3 goes back to
		// order page 3.
		if (sellOrder.keepStockMode) {
			Logger.debug("US_TradeBuySell_SellOrder", "--->Keep Stock");
			sellOrder.app.stockTab.currentPage = 11;
			sellOrder.app.stockTab.showPage(11, sellOrder.app.stockTab.pageContainer);
			sellOrder.app.tradeDetailMode = false;
		
		} else {    			    			
			if (sellOrder.pendingRequestId == 3) {
				Logger.debug("US_TradeBuySell_SellOrder", "--->Modify");
				sellOrder.app.orderTab.currentPage = 3;
				sellOrder.app.orderTab.showPage(3, sellOrder.app.orderTab.pageContainer);
				sellOrder.app.tradeDetailMode = false;
				// The old rows are cleared before the list is requested again.
				sellOrder.app.orderTab.modifyOrder.clearData();
				sellOrder.app.orderTab.modifyOrder.sendRequest(1);
			} 			
		}
	}
}
