/*
 * Handles quote replies for the order-entry screen. A what-100 message with arg1 36 either resets
 * the form when app.codeQuotes is empty, or fills the name and default price from its first entry.
 * What 102 goes to the error handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.ui.DialogHelper;

class QuoteHandler extends Handler
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	QuoteHandler(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 102:
        	sendOrder.handleErrorMessage(msg);
        break;
        
        case 100:
    		Logger.print("-----------接收到客户端行情数据------------------"+msg.arg1);
    		if (msg.arg1 == 36) {
    			if (sendOrder.app.codeQuotes.size() < 1) {
    				sendOrder.setLoading(false);
    				sendOrder.updateViews();
    				sendOrder.resetAllFields();
    				DialogHelper.showMessage(sendOrder.context, "提示", "代码不存在！");
    				// This break leaves the switch at once, so the fill-in below is skipped when
    				// no quote came back.
    				break;
    			}
    			
    			StockInfo stkInfo = (StockInfo) sendOrder.app.codeQuotes.get(0);
    			sendOrder.txtName.setText(stkInfo.name);
    			sendOrder.txtName.setTextColor(Color.rgb(0,73,164));
    			
    			String ZDBJ =  PriceFormatter.formatPrice(stkInfo.buyPrices[0], 0, stkInfo.decimals);
    			String DDBJ =  PriceFormatter.formatPrice(stkInfo.sellPrices[0], 0, stkInfo.decimals);
    			String DQJG =  PriceFormatter.formatPrice(stkInfo.nowPrice, 0, stkInfo.decimals);
    			String ZXBJ =  PriceFormatter.formatPrice(stkInfo.nowPrice, 0, stkInfo.decimals);
    			// nowPrice fills both of the last two candidates, and pickEffectivePrice chooses
    			// the shown price from the four formatted strings.
    			String defaultPrice = sendOrder.pickEffectivePrice(ZDBJ, DDBJ, DQJG, ZXBJ);
    			sendOrder.editPrice.setText(defaultPrice);
    			
    			// An exchangeType of 0 is treated as unset and is replaced by 2 along with its
    			// currency label; any other value already set is kept.
    			if (sendOrder.exchangeType == 0) {
    				sendOrder.exchangeType = 2;
    				sendOrder.txtMoneyType.setText("美元");
    			}		
    		}		
        break;
		}
        // The base Handler also receives every message, including the empty-quote case that broke
        // out early.
        super.handleMessage(msg);
    }
}
