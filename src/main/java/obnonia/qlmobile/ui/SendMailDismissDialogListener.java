/*
 * Dialog button on the send-mail screen that only dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

// 关闭对话框
class SendMailDismissDialogListener
    implements DialogInterface.OnClickListener
{
  final SendMailActivity activity ;

  SendMailDismissDialogListener( SendMailActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    dialog.dismiss() ;
  }
}
