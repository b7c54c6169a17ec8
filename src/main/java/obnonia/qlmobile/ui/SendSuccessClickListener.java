package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * Success dialog button: reloads the mail screen's sent page (type 4), then closes the send screen.
 */
class SendSuccessClickListener
    implements DialogInterface.OnClickListener
{
  final SendMailHandler handler ;

  SendSuccessClickListener( SendMailHandler handler )
  {
    this.handler = handler ;
  }

  @Override
  public void onClick( DialogInterface dialog, int which )
  {
    /// 关闭窗口
    handler.activity.app.mailActivity.refreshTab( 4 ) ;
    handler.activity.finish() ;
  }
}
