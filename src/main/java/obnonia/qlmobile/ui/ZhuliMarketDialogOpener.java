/*
 * On click, shows a single-choice dialog of ZhuliSortList.MARKET_NAMES with the current market
 * index preselected. A pick is handled by ZhuliMarketChoiceListener.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ZhuliMarketDialogOpener implements View.OnClickListener {
	final ZhuliSortList sortList;
	ZhuliMarketDialogOpener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onClick(View view) {
		DialogInterface.OnClickListener listener = new ZhuliMarketChoiceListener(this);
		// The negative button has a null listener, so pressing it only closes the dialog.
		new AlertDialog.Builder(sortList.context).setTitle("\u9009\u62e9\u5e02\u573a").setSingleChoiceItems(ZhuliSortList.MARKET_NAMES, sortList.marketIndex, listener).setNegativeButton("\u53d6\u6d88", null).show();
	}
}
