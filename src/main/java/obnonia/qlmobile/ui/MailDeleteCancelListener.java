/*
 * Negative-button handler of the prompt built by MailDeleteDialogListener; it only dismisses the
 * dialog and deletes nothing.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDeleteCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final MailDeleteDialogListener owner;

    MailDeleteCancelListener(MailDeleteDialogListener maildeletedialoglistener)
    {
       
        owner = maildeletedialoglistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
