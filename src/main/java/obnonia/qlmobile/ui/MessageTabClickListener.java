/*
 * Switches the owning tab host to menu id 14, the tab that mail pushes also open.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/** 切换到消息界面 */
class MessageTabClickListener implements View.OnClickListener {
	final MainTabHost tabHost;
	MessageTabClickListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(View v) {
		tabHost.setCurrentTabByMenuId(14);
	}

}
