/*
 * Dialog button listener whose onClick is empty, so the button only closes the dialog through
 * AlertDialog's default dismissal.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class NoopDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final StockInfoHandler handler;

    public void onClick(DialogInterface dialog, int which)
    {
    }

    NoopDialogClickListener(StockInfoHandler handler)
    {
        this.handler = handler;
    }
}
