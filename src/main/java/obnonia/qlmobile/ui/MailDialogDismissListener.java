/*
 * Dialog button handler that only dismisses the dialog; it uses nothing from the activity it
 * keeps.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MailDialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final MailActivity activity;

    MailDialogDismissListener(MailActivity activity)
    {
        
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
