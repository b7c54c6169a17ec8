/*
 * When its button is pressed, it posts message 212 to the owner's handler with arguments 0 and 0
 * and an Integer 0. If there is no handler, the press does nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;
import android.os.Message;

class KxctQkConfirmSendListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_QK owner;

    KxctQkConfirmSendListener(Layout_KXCT_QK owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (owner.handler != null) {
            Message msg = owner.handler.obtainMessage(
                    212, 0, 0,
                    Integer.valueOf(0));
            owner.handler.sendMessage(msg);
        }
    }
}
