/*
 * Click handler that asks the system activity to exit its screen, whatever view was clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/**
 * “更多”页面的按钮点击监听器
 */
class SystemActivityButtonClickListener implements View.OnClickListener {

	SystemActivityButtonClickListener(SystemActivity systemActivity) {
		this.activity = systemActivity;
	}
	final SystemActivity activity;
	@Override
	public void onClick(View v) {
	    activity.exitScreen();
	}
	
}
