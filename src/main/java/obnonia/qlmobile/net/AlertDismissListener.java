/*
 * Handles the negative button of the same alert dialog. For type 2 it stores 0 under
 * openpricealarmlistTag in the MsgSetting preferences, then dismisses the dialog without launching
 * anything or cancelling the notification.
 */
package obnonia.qlmobile.net;

import android.content.DialogInterface;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;

class AlertDismissListener implements DialogInterface.OnClickListener {
  final MailService service;

  final int type;

  AlertDismissListener(MailService mailservice, int i) {
    this.service = mailservice;
    type = i;
  }

  public void onClick(DialogInterface dialoginterface, int i) {
    if (type == 2) {
      new PrefStore(service.context, "MsgSetting").put("openpricealarmlistTag", 0);
      Logger.error(MailService.TAG, "alertMail--->openpricealarmlistTag = " + service.app.getPriceAlarmTag());
    }
    dialoginterface.dismiss();
  }
}
