/*
 * Clicking this dialog button posts message 212, with arguments 0 and 0 and object 0, to the
 * owner's handler. Nothing is sent while that handler is null.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class QKRefreshListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_QK owner;

    QKRefreshListener(Layout_KXCT_QK layout_KXCT_QK) {
        this.owner = layout_KXCT_QK;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.handler != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(212, 0, 0, Integer.valueOf(0)));
        }
    }
}
