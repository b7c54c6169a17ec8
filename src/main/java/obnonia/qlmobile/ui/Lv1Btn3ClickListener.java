/*
 * Rzrq bar button that switches the tab host through changeToRzrq, skipping the switch when this
 * button is already the selected one.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

/** 点击融资按钮 */
class Lv1Btn3ClickListener implements View.OnClickListener {
	final MainTabHost tabHost;
	Lv1Btn3ClickListener(MainTabHost owner) {
		this.tabHost = owner;
	}

	@Override
	public void onClick(View v) {
		Logger.verbose(MainTabHost.TAG, "onClick--->mBar_lv1_btn3");
		if(tabHost.selectedBarButton != tabHost.btnBarRzrq) {
			tabHost.changeToRzrq();
		}
	}
}
