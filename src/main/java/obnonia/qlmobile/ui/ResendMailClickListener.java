package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.TextUtil;

/**
 * Confirm button of the dialog shown for arg1 121.
 */
class ResendMailClickListener
    implements DialogInterface.OnClickListener
{
  final SendMailHandler handler ;
    
  ResendMailClickListener( SendMailHandler handler )
  {
    this.handler = handler ;
  }
    
  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    // Stores a local copy with flag "7". The mail's sender fills both id slots, and its broker
    // name takes the slot that replies leave empty.
    handler.activity.saveLocalMail( TextUtil.formatDate(handler.activity.app.getServerTime()),
                                    handler.activity.app.userAccount, handler.activity.mail.sender, handler.activity.mail.sender,
                                    handler.activity.titleEdit.getText().toString(), handler.activity.contentEdit.getText().toString(),
                                    String.valueOf( handler.activity.app.appInfo.userType ), "7",
                                    handler.activity.mail.date+handler.activity.mail.time, handler.activity.mail.brokerName,
                                    handler.activity.mail.groupName, handler.activity.mail.groupId ) ;
    // The dialog is dismissed before the screen finishes.
    dialog.dismiss() ;
    handler.activity.finish() ;
  }
}
