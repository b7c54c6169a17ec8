package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class ModifyOrderClickListener implements View.OnClickListener
{
	ModifyOrderClickListener(HGT_TradeBuySell_BuyOrder buyOrderPage) {
		this.buyOrder = buyOrderPage;
	}
	final HGT_TradeBuySell_BuyOrder buyOrder;

	@Override
	public void onClick(View v)
	{
		// Acts only for source type 3. It switches to page 3, clears skipNextQuery, then clears the
		// modify list before requesting it.
		if (buyOrder.sourceType == 3)
		{
			obnonia.qlmobile.tools.Logger.debug("HGT_TradeBuySell_BuyOrder", "--->Modify");
			
			buyOrder.app.hgtTradeBuySellActivity.modifyPage = 3;
			buyOrder.app.hgtTradeBuySellActivity.showPage(3, buyOrder.app.hgtTradeBuySellActivity.modifyOrderView);
			
			buyOrder.app.skipNextQuery = false;
			
			buyOrder.app.hgtTradeBuySellActivity.modifyOrder.clearData();
			buyOrder.app.hgtTradeBuySellActivity.modifyOrder.sendRequest(1);
		}
	}
}
