/*
 * Refreshes the tab host's mail badge on every broadcast it receives; the intent's contents are
 * not read.
 */
package obnonia.qlmobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 未读邮件提醒广播接收器
 *
 */
class RefreshBroadcastReceiver extends BroadcastReceiver {
    final MainTabHost tabHost;
    RefreshBroadcastReceiver(MainTabHost owner) {
        this.tabHost = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tabHost.refreshMailBadge();
    }
}
