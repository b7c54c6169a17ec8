package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/**
 * 把剩余股份继续交易/改单按钮点击监听器
 *
 */
class KeepOrModifyClickListener implements View.OnClickListener {
	
	final private HGT_TradeBuySell_SellOrder owner;
	
	/**
	 * 构造函数
	 * 
	 * @param owner		港股卖单的接口实现类实例
	 */
	KeepOrModifyClickListener(HGT_TradeBuySell_SellOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Keep-stock mode takes precedence over sourceType 3; with neither, the click does nothing.
		if (owner.keepStockMode) {
			Logger.debug("HGT_TradeBuySell_SellOrder", "--->Keep Stock");
			owner.app.tradeKeepActivity.stockViewType = 11;
			owner.app.tradeKeepActivity.changeView(11, owner.app.tradeKeepActivity.stockView);
			owner.app.skipNextQuery = false;
		} else if (owner.sourceType == 3) {
			Logger.debug("HGT_TradeBuySell_SellOrder", "--->Modify");
			owner.app.hgtTradeBuySellActivity.modifyPage = 3;
			owner.app.hgtTradeBuySellActivity.showPage(3, owner.app.hgtTradeBuySellActivity.modifyOrderView);
			owner.app.skipNextQuery = false;
			
			// The list is cleared before sendRequest(1), so old rows are not shown while it
			// reloads.
			owner.app.hgtTradeBuySellActivity.modifyOrder.clearData();
			owner.app.hgtTradeBuySellActivity.modifyOrder.sendRequest(1);
		}
	}

}
