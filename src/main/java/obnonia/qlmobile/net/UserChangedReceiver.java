/*
 * Applies a login change broadcast to MailService in two independent branches. When tgAlarmEnabled
 * is set, a new non-null user reloads the push address list, copies the login extras, closes the
 * connection and marks a reconnect as pending. A null user only closes the connection. When
 * messageAlarmEnabled is set and a user is given, the message client's addresses are reloaded and
 * it logs in again.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.tools.Logger;

class UserChangedReceiver extends BroadcastReceiver {
  final MailService service;

  UserChangedReceiver(MailService paramMailService) {
    this.service = paramMailService;
  }

  public void onReceive(Context paramContext, Intent paramIntent) {
    String str1 = paramIntent.getStringExtra("mUser");
    String str2 = paramIntent.getStringExtra("mPassWord");
    Logger.error(MailService.TAG, "registerUserChanged--->onReceive");
    if (service.app.tgAlarmEnabled) {
      // The same user as before changes nothing in this branch; only a different, non-null user
      // resets the state.
      if ((str1 != null) && (!str1.equals(service.userName))) {
        // Clears the old list object before replacing it, which also empties it for any other
        // holder of that list.
        service.pushServerList.clear();
        service.pushServerList = service.getAddressList(paramContext, "pushAddress", "push");
        service.userName = str1;
        service.password = str2;
        service.loginInfo.qsdm4x = paramIntent.getIntExtra("mQSDM_4X", 0);
        service.loginInfo.yybdm = paramIntent.getIntExtra("mYYBDM", 0);
        service.loginInfo.system = paramIntent.getIntExtra("mSystem", 0);
        service.loginInfo.product = paramIntent.getIntExtra("mProduct", 0);
        service.loginInfo.version = paramIntent.getStringExtra("mVerison");
        service.loginInfo.deviceToken = paramIntent.getStringExtra("mDeviceToken");
        service.closeConnection();
        // Set after the connection is closed, so the service can reconnect with the new
        // credentials.
        service.pending = true;
      } else if (str1 == null) {
        service.closeConnection();
      }
    }
    //报警提醒
    if (service.app.messageAlarmEnabled && str1 != null) {
      List<String> pushServerList1 = new ArrayList<String>();
      List<String> pushServerList = service.getAddressList(service, "pushMsgAddress", "push");
      service.userName = str1;
      service.password = str2;
      // The address list is copied into an array, and its length is stored separately for the
      // client.
      service.pushAddresses = new String[pushServerList.size()];
      for (int i = 0; i < pushServerList.size(); i++) {
        service.pushAddresses[i] = pushServerList.get(i);
      }
      service.pushAddressCount = pushServerList.size();

      service.msgClient.sortAddresses(service.pushAddresses, service.pushAddressCount);
      service.msgClient.closeConnect();
      // Uses loginInfo as it stands; only the first branch refreshes it from the intent extras.
      service.msgClient.sendRequest(service.loginInfo, service.userName, service.password);

    }
  }
}
