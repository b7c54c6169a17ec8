package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.Button;

/**
 * Click on a button of the trade function menu list: marks it selected and reports its id.
 */
class MenuClickListener implements View.OnClickListener {
	final Ctrl_Trade_MenuList menuList;

	MenuClickListener(Ctrl_Trade_MenuList menuList) {
		this.menuList = menuList;
	}

	@Override
	public void onClick(View v) {
		menuList.handleButtonClick((Button) v);
	}
}
