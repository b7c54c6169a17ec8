/*
 * Dialog button handler that sends message 212 to the activity's handler, with both int arguments
 * 0 and a boxed Integer 0 as payload; while the handler is null the click is ignored.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.os.Message;

class HandlerDialogListenerB implements DialogInterface.OnClickListener {
    final HK_TradeTransferActivity_Base activity;

    HandlerDialogListenerB(HK_TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.handler != null) {
            Message msg = this.activity.handler.obtainMessage(212, 0, 0, 0);
            this.activity.handler.sendMessage(msg);
        }
    }
}
