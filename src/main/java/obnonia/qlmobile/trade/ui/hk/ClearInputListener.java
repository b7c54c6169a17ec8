/*
 * Empties the owner's amount field when its dialog button is clicked; no other input is reset.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ClearInputListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_CK owner;

    ClearInputListener(Layout_KXCT_CK layout_KXCT_CK) {
        this.owner = layout_KXCT_CK;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.amountEdit.setText("");
    }
}
