/*
 * Handles server replies for the send-mail screen. When a send succeeds (arg1 103 or 106), the
 * staged activity.account is stored as a reply row for each selected broker, a local copy is saved
 * with the flag used when sending, and a success dialog is shown. When arg1 is 121, the mail is
 * marked with taskStatus 1, and the server's message is shown with a button that saves a local
 * copy and closes the screen.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

class SendMailHandler
    extends MessageHandler
{
  final SendMailActivity activity ;

  SendMailHandler( SendMailActivity activity
                 , BaseActivity    parent
                 )
  {
    super( parent ) ;
    this.activity = activity ;
  }


  @Override
  public void handleMessage( Message msg )
  {
    // The base handler runs first for every message, before the cases handled here.
    super.handleMessage( msg ) ;

    switch ( msg.what )
    {
      case 100 :
      {
        if ( msg.arg1 == 103 ||
             msg.arg1 == 106
           )
        {
          if ( !activity.isReply )  /// 判断是否是回复消息
          {
            // Both branches insert one row per selected broker. They reuse the one account object
            // and only change its receiver before each insert.
            int len = activity.selectedBrokers.size() ;
            for ( int i = 0 ; i < len ; i++ )
            {
              Broker broker = (Broker)activity.selectedBrokers.get( i ) ;
              activity.account.setReceiver( broker.id ) ;
              activity.dataHelper.insertReply( activity.account ) ;
            }
          }
          else
          {
            int len = activity.selectedBrokers.size() ;
            for ( int i = 0 ; i < len ; i++ )
            {
              Broker broker = (Broker)activity.selectedBrokers.get( i ) ;
              activity.account.setReceiver( broker.id ) ;
              activity.dataHelper.insertReply( activity.account ) ;
            }
          }

          Logger.warn( "replyMail", activity.account.receiver ) ;
          
          // Replies are saved with flag "2" and the original mail's timestamp and group; new mails
          // are saved with flag "0" and empty reply fields, as in SendMailClickListener.
          if (activity.isReply)
          {
            activity.saveLocalMail( TextUtil.formatDate(activity.app.getServerTime()),
                              activity.app.userAccount, activity.brokerId, activity.selectedId,
                              activity.titleEdit.getText().toString(), activity.contentEdit.getText().toString(), String.valueOf( activity.app.appInfo.userType ), "2",
                              activity.mail.date+activity.mail.time , "", activity.mail.groupName, activity.mail.groupId);
          }
          else
          {
            activity.saveLocalMail( TextUtil.formatDate(activity.app.getServerTime()),
                              activity.app.userAccount, activity.brokerId, activity.selectedId,
                              activity.titleEdit.getText().toString(), activity.contentEdit.getText().toString(), String.valueOf( activity.app.appInfo.userType ), "0",
                              "", "", "", "");
          }
          if(activity.dialog != null && activity.dialog.isShowing())
          {
            activity.dialog.dismiss() ;
            activity.dialog = null ;
          }
          // Only a dialog that is showing is dismissed and rebuilt; a dialog that exists but is
          // hidden is shown again as it is.
          if(activity.dialog == null)
            activity.dialog = new AlertDialog.Builder( activity.context ).setMessage("发送成功！")
                        .setPositiveButton( "确定", new SendSuccessClickListener( this ) )
                        .create();
          activity.dialog.show() ;
        }
        else if ( msg.arg1 == 121 )
        {
          activity.closeProgress() ;
          // The database is fetched only the first time it is needed. msg.obj must be non-null,
          // because its text becomes the dialog message.
          activity.mail.taskStatus = 1 ;
          if ( activity.database == null )
            activity.database = MailDatabase.getInstance(activity.context) ;
          activity.database.updateMail( activity.mail ) ;
          AlertDialog.Builder builder = new AlertDialog.Builder( activity.context ) ;
          builder.setTitle( "提示" ) ;
          builder.setMessage( msg.obj.toString() ) ;
          builder.setPositiveButton( "确定", new ResendMailClickListener( this ) ) ;
          builder.create().show() ;
        }
      }
      break ;

      default :
      break ;
    }
  }
}
