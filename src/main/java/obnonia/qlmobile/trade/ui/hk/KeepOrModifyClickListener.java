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
		// Keep-stock mode takes precedence over orderMode 3; with neither, the click does nothing.
		if (owner.keepStockMode) {
			Logger.debug("HGT_TradeBuySell_SellOrder", "--->Keep Stock");
			owner.app.hgtTradeBuySellActivity.currentPage = 11;
			owner.app.hgtTradeBuySellActivity.switchPage(11, owner.app.hgtTradeBuySellActivity.pageArgument);
			owner.app.flagBK = false;
		} else if (owner.orderMode == 3) {
			Logger.debug("HGT_TradeBuySell_SellOrder", "--->Modify");
			owner.app.hgtTradeBuySellActivity.currentPage = 3;
			owner.app.hgtTradeBuySellActivity.switchPage(3, owner.app.hgtTradeBuySellActivity.pageArgument);
			owner.app.flagBK = false;
			
			// The list is cleared before requestData(1), so old rows are not shown while it
			// reloads.
			owner.app.hgtTradeBuySellActivity.listPage.clearData();
			owner.app.hgtTradeBuySellActivity.listPage.requestData(1);
		}
	}

}
