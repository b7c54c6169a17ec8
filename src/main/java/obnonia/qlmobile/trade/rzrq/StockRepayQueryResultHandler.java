package obnonia.qlmobile.trade.rzrq;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;

/*
 *  处理行情消息
 */
class StockRepayQueryResultHandler extends Handler {

	final RR_TradeBuySell_ZJHQ owner;
	StockRepayQueryResultHandler(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	public void handleMessage(Message message) {
		StockInfo stockinfo;
		int j;
		switch (message.what) {
		// 得到返回包
		case 100:
			// An empty stock list means no quote came back, so the quote is requested again
			// instead of showing anything.
			if (owner.app.codeQuotes.size() < 1) {
				Logger.debug("RR_TradeBuySell_ZJHQ", "----[145,36]查询为空----");
				owner.requestQuote();
				break;
			}
			owner.hideProgress();
			owner.closeAllDialogs();
			stockinfo = null;

			// The loop leaves stockinfo at the last entry, which is the one shown. A lone
			// empty entry returns early and leaves the cleared fields empty.
			for (j = 0; j < owner.app.codeQuotes.size(); j++) {
				stockinfo = (StockInfo) owner.app.codeQuotes.get(j);
				if (stockinfo.isEmpty() && owner.app.codeQuotes.size() == 1)
					return;
			}

			owner.nameView.setText(stockinfo.name);
			owner.market = stockinfo.market;
			owner.nameView.setTextColor(Color.rgb(0, 73, 164));
			Logger.info("RR_TradeBuySell_ZJHQ", "Hq   stockname = " + stockinfo.name);

			owner.stockBoard.setStock(stockinfo);

			break;
			// 重新请求行情
		case 102:
			owner.requestQuote();
			break;
		}
		super.handleMessage(message);
	}
}
