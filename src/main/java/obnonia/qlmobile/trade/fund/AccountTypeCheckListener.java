/*
 * Switches the account-opening screen's flipper to the page of whichever tab button becomes
 * checked and records it as the activity's current tab. It restyles the tabs only when the tab
 * actually changed.
 */
package obnonia.qlmobile.trade.fund;

import android.widget.CompoundButton;

import obnonia.qlmobile.datong.R;

/**
 * 功能：开户界面的选项卡切换
 */
class AccountTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OpenAccount2Activity activity;

	AccountTypeCheckListener(OpenAccount2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {

		switch (button.getId()) {
		case R.id.btn_0:
			// Only the newly checked button acts here; an unchecked event falls through to the tab
			// comparison with currentTab unchanged.
			if (isChecked) {
				activity.flipper.setDisplayedChild(0);
				activity.currentTab = 0;
				if (activity.app.openAccountActivity != null) {
					activity.app.openAccountActivity.fillAccountFields();
				}
			}
			break;
		case R.id.btn_1:
			if (isChecked) {
				activity.flipper.setDisplayedChild(1);
				activity.currentTab = 1;
			}
			break;
		case R.id.btn_2:
			if (isChecked) {
				activity.flipper.setDisplayedChild(2);
				activity.currentTab = 2;
				activity.refreshData();
			}
			break;
		}

		// lastTab trails currentTab until this point, so styles are redrawn once per change; e.g.
		// moving from tab 0 to tab 2 restyles, while re-checking tab 2 does not.
		if (activity.lastTab != activity.currentTab) {
			activity.updateTabStyles();
			activity.lastTab = activity.currentTab;
		}
	}

}
