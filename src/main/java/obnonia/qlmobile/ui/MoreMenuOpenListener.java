/*
 * Starts the More screen from the tab host and afterwards dismisses the tab host's manager popup.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

/** 打开更多设置的菜单 */
class MoreMenuOpenListener implements View.OnClickListener {
	final MainTabHost tabHost;
	MoreMenuOpenListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(tabHost, MoreActivity.class);
		tabHost.startActivity(i);
		tabHost.managerPopup.dismiss();
	}
}
