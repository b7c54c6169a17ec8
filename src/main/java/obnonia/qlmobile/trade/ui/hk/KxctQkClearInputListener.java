/*
 * Dialog button handler that empties the owner's amount field when pressed and changes nothing
 * else.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KxctQkClearInputListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_QK owner;

    KxctQkClearInputListener(Layout_KXCT_QK owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        owner.amountEdit.setText("");
    }
}
