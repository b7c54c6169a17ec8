/*
 * Handles the confirm button of the exit prompt by either logging the user out over the main
 * connection or saving settings and ending the process.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

/** 按后退键确认退出 */
class KeyBackConfirmListener implements DialogInterface.OnClickListener {
	final MainTabHost tabHost;
	KeyBackConfirmListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Logout is sent only when all three conditions hold, and the handler is set first so the
		// logout reply reaches mainHandler. This branch does not finish the activity, and clearing
		// needLogout sends the next confirmation to the exit branch.
		if (tabHost.app.logoutOnExit && tabHost.app.needLogout && tabHost.app.mainNetClient.isConnected()) {
			Logger.info(MainTabHost.TAG, "1 keydown");
			// 保存配置数据
			tabHost.app.saveMyStocks(tabHost.app.getUploadStartTime());
			tabHost.app.setNetHandler(tabHost.mainHandler);
			RequestSender.sendLogout(tabHost.app.mainNetClient, tabHost.app.appInfo, tabHost.app.userAccount, tabHost.app.userName);
			tabHost.app.needLogout = false;
		} else {
			Logger.info(MainTabHost.TAG, "2 keydown");
			// 保存配置数据
			if (!tabHost.app.logoutOnExit) {
				tabHost.app.saveMyStocks(tabHost.app.getUploadStartTime());
			}
			tabHost.finish();
			System.exit(0);
		}
	}
}
