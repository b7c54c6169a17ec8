/*
 * Dispatches messages for Layout_Trade_Keep_Stock on the handler's thread: each recognised what
 * code calls one callback on the layout and passes it the whole Message. Any code outside 200 to
 * 204 and 210 is ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;

class KeepStockHandler extends Handler
{

    final Layout_Trade_Keep_Stock keepStock;   

    KeepStockHandler(Layout_Trade_Keep_Stock layout_trade_keep_stock)
    {
        // The no-argument Handler constructor binds to the creating thread's Looper, so the layout
        // callbacks run on that thread.
        super();
        keepStock = layout_trade_keep_stock;
    }
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 210:
            keepStock.openDetail(message);
            break;
        case 200:
            keepStock.onQueryResult(message);
            break;
        case 201:
            keepStock.onReturnError(message);
            break;
        case 203:
            keepStock.onTimeout(message);
            break;
        case 202:
            keepStock.onLock(message);
            break;
        case 204:
            keepStock.onDisconnect(message);
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
