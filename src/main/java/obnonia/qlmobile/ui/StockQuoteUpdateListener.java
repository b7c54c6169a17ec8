/*
 * Handles a picked quote item. It copies the item into the app's current stock object, gives three
 * index codes their display names, then shows the stock on the stock info screen, switching there
 * if needed.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.OnHqItemSelectListener;

/** 选中行情项后进行处理 */
class StockQuoteUpdateListener implements OnHqItemSelectListener {
	final MainTabHost tabHost;
	StockQuoteUpdateListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onItemSelected(StockInfo info) {
		StockInfo curStockData = tabHost.app.getCurrentIndex();
		curStockData.copyFrom(info);
		// matches with plain digits is an exact match, so SH code 000001 is renamed while 0000011
		// is not.
		if (info.market == StockInfo.MARKET_SH && info.code.matches("000001")) {
			curStockData.name = "上证指数";
			curStockData.shortName = "上证指数";
		} else if (info.market == StockInfo.MARKET_SZ && info.code.matches("399001")) {
			curStockData.name = "深证成指";
			curStockData.shortName = "深证成指";
		} else if (info.market == StockInfo.MARKET_HK && info.code.matches("999999")) {
			curStockData.name = "恒生指数";
			curStockData.shortName = "恒生指数";
		}
		Logger.info(MainTabHost.TAG, "curStockData--->" + curStockData.shortName + ", " + curStockData.code);
		// Compared ignoring case. If stock info is already current, the shown stock is updated in
		// place, provided that activity exists.
		if (tabHost.getCurrentActivityId().compareToIgnoreCase("Stock Info") == 0) {
			if (tabHost.app.stockInfoActivity != null) {
				tabHost.app.stockInfoActivity.setCurrentStock(curStockData);
			}
		} else
			tabHost.changeToStockInfo(0);
	}
}
