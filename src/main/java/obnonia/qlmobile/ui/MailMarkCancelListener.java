/*
 * Negative-button handler of the prompt built by MailMarkDialogListener; it only dismisses the
 * dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailMarkCancelListener  implements android.content.DialogInterface.OnClickListener
{

    final MailMarkDialogListener owner;

    MailMarkCancelListener(MailMarkDialogListener maildeletedialoglistener)
    {
        owner = maildeletedialoglistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
