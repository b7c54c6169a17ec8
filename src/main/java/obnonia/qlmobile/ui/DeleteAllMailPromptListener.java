/*
 * Click handler that asks for confirmation before deleting all mails, with
 * DeleteAllConfirmListener on the positive button and DeleteAllCancelListener on the negative one.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class DeleteAllMailPromptListener extends Object implements android.view.View.OnClickListener {

    final MailActivity activity;

    DeleteAllMailPromptListener(MailActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage("你确定要删除全部邮件？");
        // Passing this lets the confirm handler reach the activity through its owner field.
        builder.setPositiveButton("确定", new DeleteAllConfirmListener(this));
        builder.setNegativeButton("取消", new DeleteAllCancelListener(this));
        builder.create().show();
    }
}
