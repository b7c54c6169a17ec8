/*
 * Stops MailService on broadcast. It sets stoppedByUser before calling stopSelf, so the flag is
 * already set when the service shuts down.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopServiceReceiver extends BroadcastReceiver {
  final MailService service;

  StopServiceReceiver(MailService paramMailService) {
    this.service = paramMailService;
  }

  public void onReceive(Context paramContext, Intent paramIntent) {
    this.service.stoppedByUser = true;
    this.service.stopSelf();
  }
}
