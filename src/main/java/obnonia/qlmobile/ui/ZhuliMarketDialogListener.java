/*
 * Dialog choice handler that stores the picked market index on ZhuliSortList and reloads that tab
 * only when the index differs. It always dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ZhuliMarketDialogListener implements DialogInterface.OnClickListener {
	final ZhuliSortList sortList;
	ZhuliMarketDialogListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onClick(DialogInterface dialog, int which) {
        if (sortList.marketIndex != which) {
        	sortList.marketIndex = which;
        	sortList.reloadForTab(which);
        }
        dialog.dismiss();
	}
}
