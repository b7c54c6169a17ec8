/*
 * Main-thread handler for the stock board. Message 200 passes a quote result to onQuoteResult.
 * Message 201 shows a non-empty error string in a dialog and clears the board. Message 211
 * repaints the background of the selected row.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.ui.DialogHelper;

class StockBoardHandler extends Handler {
    final SH_TradeBuySell_StockBoard stockBoard;
    StockBoardHandler(SH_TradeBuySell_StockBoard parent){
        stockBoard = parent;
    }
    public void handleMessage(Message msg){
        switch (msg.what){
            case 200:
                stockBoard.onQuoteResult(msg);
                break;
            case 201:
                String err = (String)msg.obj;
                // An empty error string is ignored and leaves the board as it is.
                if (err.length() > 0){
                    DialogHelper.showMessage(stockBoard.context, "提示", err);
                    stockBoard.clear();
                }
                break;
            case 211:
                if (stockBoard.selectedView != null) {
                    // StockBoardRefreshTask sends arg1 as 1 when grayRow was set; any other value
                    // restores a transparent background.
                    if (msg.arg1 == 1) {
                        stockBoard.selectedView.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
                    } else {
                        stockBoard.selectedView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
