/*
 * Dialog button listener that only cancels the dialog; the stored StockSetting is not read here.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class CancelDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final StockSetting setting;

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }

    CancelDialogClickListener(StockSetting setting)
    {
        this.setting = setting;
    }
}
