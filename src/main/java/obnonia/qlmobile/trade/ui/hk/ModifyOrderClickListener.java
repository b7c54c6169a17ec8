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
		// Acts only for operation type 3. It switches to tab 3, clears skipRefresh, then resets
		// the query page before requesting it.
		if (buyOrder.operationType == 3)
		{
			obnonia.qlmobile.tools.Logger.debug("HGT_TradeBuySell_BuyOrder", "--->Modify");
			
			buyOrder.app.hgtTradeBuySellActivity.currentTab = 3;
			buyOrder.app.hgtTradeBuySellActivity.showTab(3, buyOrder.app.hgtTradeBuySellActivity.tabContainer);
			
			buyOrder.app.flagBK = false;
			
			buyOrder.app.hgtTradeBuySellActivity.queryPage.reset();
			buyOrder.app.hgtTradeBuySellActivity.queryPage.request(1);
		}
	}
}
