/*
 * One-shot timer task that cancels itself and, unless the owner's taxQueryDone is already set,
 * posts message code 1145 to the owner's resultHandler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Message;

import java.util.TimerTask;

class ReadyTimerTask extends TimerTask {
    /*synthetic*/ final TradeBuySell_SendOrder_Base sendOrderBase;

    ReadyTimerTask(TradeBuySell_SendOrder_Base base) {
        sendOrderBase = base;
    }

    @Override
    public void run() {
        cancel();

        if (!sendOrderBase.taxQueryDone) {
            Message msg = new Message();
            msg.what = 1145;
            sendOrderBase.resultHandler.sendMessage(msg);
        }
    }
}
