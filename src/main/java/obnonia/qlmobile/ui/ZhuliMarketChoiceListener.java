/*
 * Single-choice handler for the market dialog opened by ZhuliMarketDialogOpener, reaching the sort
 * list through that opener. A new market index is stored and reloaded through reloadForTab.
 * Picking the current index again only dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ZhuliMarketChoiceListener implements DialogInterface.OnClickListener {
	final ZhuliMarketDialogOpener parent;
	ZhuliMarketChoiceListener(ZhuliMarketDialogOpener parent) {
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
        if (parent.sortList.marketIndex != which) {
        	parent.sortList.marketIndex = which;
        	parent.sortList.reloadForTab(which);
        }
        dialog.dismiss();
	}
}
