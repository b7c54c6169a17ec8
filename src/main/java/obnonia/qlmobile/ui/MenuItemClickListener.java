/*
 * Routes a click on a manager popup entry by the number at the start of its parameter string to a
 * stock sort, a Hong Kong shortcut or a settings screen. It then closes the popup.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

/** 点选菜单项 */
class MenuItemClickListener implements View.OnClickListener {
	final MainTabHost host;
	final String params;

	/**
	 * 构造函数
	 * 
	 * @param owner 所属界面
	 * @param p 以逗号分隔的参数，第一项为菜单编号
	 */
	MenuItemClickListener(MainTabHost owner, String p) {
		this.host = owner;
		this.params = p;
	}

	public void onClick(View v) {
		// Only the text before the first comma is read, so "16,foo" gives 16; non-numeric text
		// throws NumberFormatException.
		int id = Integer.parseInt(params.split(",")[0]);
		// Ids 0–13 and 30–42 both go to shortcutToStockSort. Any other id outside the listed
		// ranges and constants, such as 25, does nothing and leaves the popup open.
		if (id >= 0 && id <= 13) {
			host.shortcutToStockSort(id);
			host.managerPopup.dismiss();
		} else if (id >= 14 && id <= 20) {
			host.shortcutToHongkong(id);
			host.managerPopup.dismiss();
		} else if (id >= 30 && id <= 42) {
			host.shortcutToStockSort(id);
			host.managerPopup.dismiss();
		} else if (id == 10000) { //系统设置
			Intent intent = new Intent(host, SystemActivity.class);
			host.startActivity(intent);
			host.managerPopup.dismiss();
		} else if (id == 10001) { //账户登录
			Intent intent = new Intent(host, System_LoginActivity.class);
			host.startActivity(intent);
			host.managerPopup.dismiss();
		} else if (id == 10002) { //远程开户
			Intent intent = new Intent(host, ApplyAccountActivity.class);
			host.startActivity(intent);
			host.managerPopup.dismiss();
		} else if (id == 10003) { //会员公司
			Intent intent = new Intent(host, System_QSInfo.class);
			host.startActivity(intent);
			host.managerPopup.dismiss();
		} else if (id == 10004) { //价格预警
			Intent intent = new Intent(host, System_PriceAlarm.class);
			host.startActivity(intent);
			host.managerPopup.dismiss();
		}
	}
}
