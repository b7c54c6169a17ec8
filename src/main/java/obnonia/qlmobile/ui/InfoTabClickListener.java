/*
 * Switches the owning tab host to menu id 14, the same id the mail push code uses.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/** 切换到消息界面 */
class InfoTabClickListener implements View.OnClickListener {
	final MainTabHost tabHost;
	InfoTabClickListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(View v) {
		tabHost.setCurrentTabByMenuId(14);
	}

}
