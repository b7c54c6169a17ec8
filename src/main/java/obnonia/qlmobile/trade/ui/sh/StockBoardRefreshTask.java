/*
 * One-shot timer task that cancels itself and posts message 211 to the board's handler, with arg1
 * 1 when grayRow is set. The handler then restores the row color on the main thread.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Message;

import java.util.TimerTask;

class StockBoardRefreshTask extends TimerTask {
    final SH_TradeBuySell_StockBoard stockBoard;
    StockBoardRefreshTask(SH_TradeBuySell_StockBoard parent){
        this.stockBoard = parent;
    }
    public void run() {
        cancel();
        if (stockBoard.handler != null) {
            Message m = stockBoard.handler.obtainMessage(211,
                    stockBoard.grayRow?1:0, 0, 0);
            stockBoard.handler.sendMessage(m);
        }
    }
}
