/*
 * Dialog button handler with an empty body. Pressing it only closes the dialog and leaves the
 * owner as it was.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KxctQueryTodayNoopDialogListener implements DialogInterface.OnClickListener {
    final Layout_KXCT_Query_Today owner;

    KxctQueryTodayNoopDialogListener(Layout_KXCT_Query_Today owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
