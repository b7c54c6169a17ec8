/*
 * Starts the More screen from the tab host, then dismisses the tab host's manager popup.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

/** 点击查看更多打开菜单 */
class MoreMenuOpenClickListener implements View.OnClickListener {
	final MainTabHost tabHost;
	MoreMenuOpenClickListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(tabHost, MoreActivity.class);
		tabHost.startActivity(i);
		tabHost.managerPopup.dismiss();
	}
}
