/*
 * Broadcast receiver for a timer alarm whose only action is a verbose log entry; it starts no
 * work.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obnonia.qlmobile.tools.Logger;

public class GlobalNetAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.verbose("qlmobile", "onReceive Timer");
    }
}
