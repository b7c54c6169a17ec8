/*
 * Clicking this dialog button posts message 212, with arguments 0 and 0 and object 0, to the
 * owner's handler. Nothing is sent while that handler is null.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class CKRefreshListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_CK owner;

    CKRefreshListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.handler != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(212, 0, 0, Integer.valueOf(0)));
        }
    }
}
