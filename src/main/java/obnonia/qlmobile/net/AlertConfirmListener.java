/*
 * Handles the positive button of a MailService alert dialog. It asks the service to launch this
 * app's own package with the stored alert type. For type 2 it records that the price alarm list
 * should be opened, and it always cancels notification 10003.
 */
package obnonia.qlmobile.net;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;

class AlertConfirmListener implements DialogInterface.OnClickListener {
  final MailService service;

  final int type;

  AlertConfirmListener(MailService mailservice, int i) {
    service = mailservice;
    type = i;
  }

  public void onClick(DialogInterface dialoginterface, int i) {
    service.launchApp(this.service.context.getPackageName(), type);
    if (type == 2) {
      // The value 1 written here is the counterpart of the 0 written by the dismiss listener for
      // the same key.
      new PrefStore(service.context, "MsgSetting").put("openpricealarmlistTag", 1);
      Logger.error(MailService.TAG, "alertMail--->openpricealarmlistTag = " + service.app.getPriceAlarmTag());
    }
    ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10003);
  }
}
