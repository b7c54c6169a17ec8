/*
 * Runs on the MailService handler's thread and routes posted messages by their what code. Code 107
 * carries a mail title string and code 108 carries an AlertMessage, and arg1 decides whether the
 * service raises a notification. Any other what value is ignored.
 */
package obnonia.qlmobile.net;

import android.os.Handler;
import android.os.Message;

import obnonia.qlmobile.data.AlertMessage;
import obnonia.qlmobile.tools.Logger;

class MailServiceHandler extends Handler {
  final MailService service;

  MailServiceHandler(MailService paramMailService) {
    this.service = paramMailService;
  }

  public void handleMessage(Message paramMessage) {
    super.handleMessage(paramMessage);
    switch (paramMessage.what) {
      default:
        return;
      case 107:
        // The title is stored before arg1 is checked, so it is overwritten even when no
        // notification follows.
        this.service.mailTitle = ((String) paramMessage.obj);
        switch (paramMessage.arg1) {
          case 0:
            Logger.error(MailService.TAG, "get Message");
               service.notifyPushMail();
            break;
          default:
            break;
        }
        break;

      case 108:
        AlertMessage alertMessage = (AlertMessage) paramMessage.obj;
        // Values 0, 1, 2, 8 and 9 differ only in the log label, and each ends in
        // notifyPushMessage; any other arg1 drops the alert silently.
        switch (paramMessage.arg1) {
          case 0:
            Logger.debug(MailService.TAG, "handleMessage--->MESSAGETYPE_GOLD_BUY");
            service.notifyPushMessage(alertMessage);
            break;
          case 1:
            Logger.debug(MailService.TAG, "handleMessage--->MESSAGETYPE_GOLD_SELL");
            service.notifyPushMessage(alertMessage);
            break;

          case 2:
            Logger.debug(MailService.TAG, "handleMessage--->MESSAGETYPE_PRICE");
            service.notifyPushMessage(alertMessage);
            break;

          case 8:
            Logger.debug(MailService.TAG, "handleMessage--->MESSAGETYPE_SYSTEM");
            service.notifyPushMessage(alertMessage);
            break;
          case 9:
            Logger.debug(MailService.TAG, "handleMessage--->MESSAGETYPE_OTHER");
            service.notifyPushMessage(alertMessage);
            break;
        }
    }
  }
}
