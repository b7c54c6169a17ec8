/*
 * Click handler that asks for confirmation before removing all unread mails, with
 * MailMarkConfirmListener on the positive button and MailMarkCancelListener on the negative one.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class MailMarkDialogListener implements android.view.View.OnClickListener
{

    final MailActivity activity;

    MailMarkDialogListener(MailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage("你确定要删除全部邮件？");
        builder.setPositiveButton("确定", new MailMarkConfirmListener(this));
        builder.setNegativeButton("取消", new MailMarkCancelListener(this));
        builder.create().show();
    }
}
