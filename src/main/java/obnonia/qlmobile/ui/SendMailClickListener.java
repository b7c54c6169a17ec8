/*
 * Send button of the mail screen. It checks that a recipient and a title are present, and that
 * content is present when replying. It then sends the mail and stages a MailRecord in
 * activity.account, which SendMailHandler stores once the server confirms. Type 3 goes through
 * activity.sendMail; the other types call RequestSender directly, with reply flag "2" or new-mail
 * flag "0".
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.model.MailRecord;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

class SendMailClickListener
    implements View.OnClickListener
{
  final SendMailActivity activity ;

  SendMailClickListener( SendMailActivity activity )
  {
    this.activity = activity ;
  }

  @Override
  public void onClick( View v )
  {
    /// 发消息
    String recipientName = activity.recipientEdit.getText().toString() ;
    // The recipient text comes from RecipientsConfirmListener, so a blank field means no broker
    // has been confirmed.
    if ( recipientName != null && !recipientName.trim().equals( "" ) )
    {
      String mailTitle = activity.titleEdit.getText().toString() ;
      if ( mailTitle == null || mailTitle.trim().length() == 0 )
      {
        activity.showMessage( "请输入邮件标题" ) ;
        return ;
      }
      String mailContent = activity.contentEdit.getText().toString() ;
      // Only replies require a body; a new mail may be sent with a title alone.
      if ( activity.isReply && ( mailContent == null || mailContent.trim().length() == 0 ) )
      {
        activity.showMessage( "请输入你要回复的内容" ) ;
        return ;
      }

      if ( activity.type == 3 )
      {
        // Type 3 sends to the opened mail's receiver with the body only. No MailRecord is staged
        // on this path.
        activity.sendMail( activity.mail.receiver, activity.contentEdit.getText().toString() ) ;
      }
      else
      {
        Logger.debug( SendMailActivity.TAG, "btn_send--->chooseBrokerIDs = " + activity.brokerId ) ;
        Logger.debug( SendMailActivity.TAG, "btn_send--->chooseBrokerIDs_withGroupID = " + activity.selectedId ) ;

        // The handler is registered before the request so that the server's reply (message 100)
        // reaches SendMailHandler.
        activity.app.setMailHandler( activity.handler ) ;
        if ( activity.isReply )
        {
          // A reply goes to brokerId, where groups are expanded to members. It also carries the
          // original mail's date+time and its group name and id.
          RequestSender.sendMailRequest( activity.app.getMailRequest(),
                                         activity.app.userAccount,
                                         activity.brokerId,
                                         activity.titleEdit.getText().toString(),
                                         activity.contentEdit.getText().toString(),
                                         String.valueOf( activity.app.appInfo.userType ),
                                         "2",
                                         activity.mail.date+activity.mail.time,
                                         "", activity.mail.groupName, activity.mail.groupId
                                       ) ;
        }
        else
        {
            // A new mail goes to selectedId, where group ids are sent unexpanded, and leaves the
            // reply fields empty.
            RequestSender.sendMailRequest( activity.app.getMailRequest(),
                                         activity.app.userAccount,
                                         activity.selectedId,
                                         activity.titleEdit.getText().toString(),
                                         activity.contentEdit.getText().toString(),
                                         String.valueOf( activity.app.appInfo.userType ),
                                         "0",
                                         "", "", "", ""
                                       ) ;
          
          Logger.debug( SendMailActivity.TAG, "chooseBrokerIDs::::::" + activity.selectedId ) ;
        }
        /**
         * 如果不为回复消息,则保存发送人和发送时间为当前时间
         * 为回复消息,则保存发送时间和回复人
         */
        if ( !activity.isReply )
        {
          // split drops the trailing ";", so "a;b;" gives two ids. Each pass replaces account, so
          // only the last id's record remains, and SendMailHandler sets the receiver per broker
          // anyway. An empty selectedId gives one record with receiver "".
          String[] recipientNames = activity.selectedId.split( ";" ) ;
          int leng = recipientNames.length ;
          for ( int i = 0 ; i < leng ; i++ )
          {
            MailRecord mail = new MailRecord() ;
            mail.setContent( activity.contentEdit.getText().toString() ) ;
            mail.setTime( TextUtil.formatDate( activity.app.getServerTime() ) ) ;
            mail.setSender( activity.app.userAccount ) ;
            mail.setReceiver( recipientNames[i] ) ;
            activity.account = mail ;
          }
        }
        else
        {
          // For a reply the staged record's receiver is activity.broker.id.
          MailRecord mail = new MailRecord() ;
          mail.setContent( activity.contentEdit.getText().toString() ) ;
          mail.setTime( TextUtil.formatDate( activity.app.getServerTime() ) ) ;
          mail.setSender( activity.app.userAccount ) ;
          mail.setReceiver( activity.broker.id ) ;
          activity.account = mail ;
        }
      }
    }
    else
    {
      /// 收件人为空提示
      activity.showMessage( "请选择至少一个收件人" ) ;
    }
  }
}
