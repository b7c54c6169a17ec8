/*
 * Handles refresh messages for Layout_Trade_Keep_Stock: what code 100 calls updateStockData when
 * app.codeQuotes holds at least one entry, and other codes are dropped.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepStockRefreshHandler extends Handler
{

    final Layout_Trade_Keep_Stock keepStock;    

    KeepStockRefreshHandler(Layout_Trade_Keep_Stock layout_trade_keep_stock)
    {
        super();
        keepStock = layout_trade_keep_stock;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 100:
            // An empty codeQuotes skips the update.
            if(keepStock.app.codeQuotes.size() >= 1)
                keepStock.updateStockData();
            break;
        }
    }
}
