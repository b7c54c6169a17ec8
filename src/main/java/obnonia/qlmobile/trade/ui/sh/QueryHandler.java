/*
 * Applies a stock lookup result to the order form. It takes the last entry of app.codeQuotes,
 * shows its name, stores market and decimalDigits on the activity and fills the price from
 * activity.pickPrice. For trade type 2 it rebuilds the trade-style spinner for that market, then
 * calls activity.onSubmit. market and decimalDigits set here are read later by
 * TradeTypeValueListener and PriceStepListener.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.data.StockInfo;

/**
 * Handles lookup replies. 100 fills name, prices and trade-type choices from app.codeQuotes; 102
 * shows an empty result.
 */
class QueryHandler extends Handler {
    final SH_TradeBuySell_SendOrder_Base activity;

    QueryHandler(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        Logger.debug("SH_TradeBuySell_SendOrder_Base", "what:" + message.what + " childType:" + message.arg1);
        switch (message.what) {
            case 100:
                // An empty quote list falls back to queryStock instead of filling the form.
                if (activity.app.codeQuotes.size() < 1) {
                    Logger.info("SH_TradeBuySell_SendOrder_Base", "----[145,36]查询为空----");
                    activity.queryStock();
                    break;
                }
                StockInfo stockinfo = null;
                // After the loop stockinfo is the last entry. A lone empty entry returns
                // without touching any view.
                for (int i = 0; i < activity.app.codeQuotes.size(); i++) {
                    stockinfo = (StockInfo) activity.app.codeQuotes.get(i);

                    // With more than one entry, empty entries do not stop the loop, so the last
                    // entry is used even if it is empty.
                    if (stockinfo.isEmpty() && activity.app.codeQuotes.size() == 1) {
                        // Returning here also skips super.handleMessage.
                        return;
                    }
                }

                activity.nameText.setText(stockinfo.name);
                activity.nameText.setTextColor(Color.rgb(0, 73, 164));

                Logger.debug("SH_TradeBuySell_SendOrder_Base", "[145,36]--->证券名称:" + stockinfo.name);

                // market is stored before the spinner block below, which chooses the style list
                // from it.
                activity.market = stockinfo.market;
                activity.decimalDigits = stockinfo.decimals;

                Logger.info("SH_TradeBuySell_SendOrder_Base",
                        "buy1=" + stockinfo.buyPrices[0] + "//" + stockinfo.decimals);
                Logger.info("SH_TradeBuySell_SendOrder_Base",
                        "sell1=" + stockinfo.sellPrices[0] + "//" + stockinfo.decimals);

                // Every price is formatted with the stock's own decimal count; the second argument
                // is 0 for all four.
                String str = PriceFormatter.formatPrice(stockinfo.buyPrices[0], 0, stockinfo.decimals);
                String str1 = PriceFormatter.formatPrice(stockinfo.sellPrices[0], 0, stockinfo.decimals);
                String str2 = PriceFormatter.formatPrice(stockinfo.nowPrice, 0, stockinfo.decimals);
                String str3 = PriceFormatter.formatPrice(stockinfo.preClose, 0, stockinfo.decimals);

                Logger.info("SH_TradeBuySell_SendOrder_Base", "maiyimaichu;" + str + "//" + str1 + "//" + str2 + "//" + str3);

                // Whatever pickPrice returns from buy-one, sell-one, latest and previous close
                // becomes both the shown price and defaultPrice.
                String price = activity.pickPrice(str, str1, str2, str3);

                activity.priceEdit.setText(price);
                activity.defaultPrice = price;
                if (activity.stockBoard != null)
                    activity.stockBoard.setStock(stockinfo);

                activity.setPrice(price);

                // The spinner is rebuilt only if one already exists. Markets 2 and 4 get the
                // sh_trade_style_shenzhen list, and every other market gets
                // sh_trade_style_shanghai.
                if (activity.tradeType == 2 && activity.tradeTypeSpinner != null) {
                    activity.tradeTypeSpinner = (Spinner) activity.findViewById(R.id.spinner_trade_type);
                    ArrayAdapter arrayadapter = null;
                    if (activity.market == 2 || activity.market == 4) {
                        arrayadapter = ArrayAdapter.createFromResource(activity.context, R.array.sh_trade_style_shenzhen, android.R.layout.simple_spinner_item);
                    } else {
                        arrayadapter = ArrayAdapter.createFromResource(activity.context, R.array.sh_trade_style_shanghai, android.R.layout.simple_spinner_item);
                    }
                    arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    activity.tradeTypeSpinner.setAdapter(arrayadapter);
                    activity.tradeTypeSpinner.setOnItemSelectedListener(activity.tradeTypeListener);
                    activity.tradeTypeSpinner.setSelection(0);
                }
                // onSubmit runs only after name, price and spinner are set.
                activity.onSubmit();
                break;
            case 102:
                activity.queryStock();
                break;
        }
        super.handleMessage(message);
    }
}
