/*
 * Negative-button handler of the delete-all prompt; it only dismisses the dialog, so every mail
 * stays in place.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class DeleteAllCancelListener extends Object implements android.content.DialogInterface.OnClickListener {

    final DeleteAllMailPromptListener owner;

    DeleteAllCancelListener(DeleteAllMailPromptListener deleteallmailpromptlistener) {
        super();
        owner = deleteallmailpromptlistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
