/*
 * Clears the tab host's managerPopupOpen flag whenever the manager popup closes, however it was
 * closed, so the flag matches the popup.
 */
package obnonia.qlmobile.ui;

import android.widget.PopupWindow;

import obnonia.qlmobile.tools.Logger;

/** 关闭管理菜单 */
class ManagerPopDismissListener implements PopupWindow.OnDismissListener {
	final MainTabHost tabHost;
	ManagerPopDismissListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onDismiss() {
		Logger.debug(MainTabHost.TAG, "initManagerPop--->onDismiss");
		tabHost.managerPopupOpen = false;
	}
}
