/*
 * Settings button: it logs the click and starts the system settings screen on top of the tab host.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

/** 点击配置按钮 */
class SystemButtonClickListener implements View.OnClickListener {
	final MainTabHost tabHost;
	SystemButtonClickListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(View v) {
		Logger.verbose(MainTabHost.TAG, "onClick--->system");
		Intent i = new Intent(tabHost, SystemActivity.class);
		tabHost.startActivity(i);
	}
}
