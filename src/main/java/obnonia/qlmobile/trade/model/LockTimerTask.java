/*
 * Timer task that fires once. run cancels itself, then, if the owning connection has a handler,
 * logs the lock timeout and posts message 202 to it with zero arguments and an Integer 0 payload.
 */
package obnonia.qlmobile.trade.model;

import android.os.Message;

import java.util.TimerTask;

import obnonia.qlmobile.tools.Logger;

class LockTimerTask extends TimerTask {
    final TradeConnection owner;

    LockTimerTask(TradeConnection connection) {
        super();
        this.owner = connection;
    }

    @Override
    public void run() {
        cancel();
        if (this.owner.handler != null) {
            Logger.info("trade", "send MSG_LOCK, timeval = " + this.owner.app.lockTimeoutMinutes);
            Message message = this.owner.handler.obtainMessage(202, 0, 0, Integer.valueOf(0));
            this.owner.handler.sendMessage(message);
        }
    }
}
