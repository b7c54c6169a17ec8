/*
 * Click handler that shows a yes/no prompt before removing all sent mails, pairing
 * MailDeleteConfirmListener and MailDeleteCancelListener with the buttons.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailDeleteDialogListener
    implements android.view.View.OnClickListener
{

    final MailActivity activity;

    MailDeleteDialogListener(MailActivity activity)
    {
        
        this.activity = activity;
    }

    public void onClick(View view)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage("你确定要删除全部邮件？");
        builder.setPositiveButton("确定", new MailDeleteConfirmListener(this));
        builder.setNegativeButton("取消", new MailDeleteCancelListener(this));
        // show() does not block, so the outcome arrives later in the button listeners.
        builder.create().show();
    }
}
