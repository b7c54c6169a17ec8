/*
 * Handles quote results for the code typed on the buy/sell screen. When what is 100 and
 * app.codeQuotes is empty, the quote is requested again. Otherwise the last quote entry fills the
 * name view, activity.market and the stock board, holdings are requested for the current mode, and
 * the market is switched. When what is 102 the quote is also requested again.
 */
package obnonia.qlmobile.trade.rzrq;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;

class StockListHandler extends Handler
{

    StockListHandler(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 100:
            // An empty list retries through requestQuote and leaves the progress indicator
            // showing.
            if(activity.app.codeQuotes.size() < 1)
            {
                Logger.info("RR_TradeBuySell_DBPHZ", "----[145,36]\u67E5\u8BE2\u4E3A\u7A7A----");
                activity.requestQuote();
                break;
            }
            activity.hideProgress();
            activity.closeAllDialogs();
            StockInfo stockinfo = null;
            // stockinfo ends as the last entry. With exactly one empty entry the handler returns
            // before any view is updated.
            for(int i = 0; i < activity.app.codeQuotes.size(); i++)
            {
                stockinfo = (StockInfo)activity.app.codeQuotes.get(i);
                if(stockinfo.isEmpty() && activity.app.codeQuotes.size() == 1)
                    return;
            }
            // stockinfo is not null here, since the list has at least one entry and the loop ran
            // through all of them.
            activity.nameView.setText(stockinfo.name);
            activity.nameView.setTextColor(Color.rgb(0, 73, 164));
            Logger.debug("RR_TradeBuySell_DBPHZ", (new StringBuilder("Hq   stockname = ")).append(stockinfo.name).toString());
            // activity.market set here is later matched against account rows in BuySellHandler
            // (arg1 145) and passed to switchMarket there.
            activity.market = stockinfo.market;
            activity.stockBoard.setStock(stockinfo);
            if(activity.mode == 1)
                activity.requestCreditHoldings();
            else
                activity.requestNormalHoldings();
            activity.switchMarket(stockinfo.market);
            break;
        case 102:
            activity.requestQuote();
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }

    final RR_TradeBuySell_DBPHZ activity;
}
