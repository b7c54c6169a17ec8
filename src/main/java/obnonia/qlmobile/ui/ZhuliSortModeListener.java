/*
 * Dialog choice handler for the list mode. A changed index becomes tabIndex and calls
 * resetSortAndRequest, and the dialog is dismissed whether or not anything changed.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ZhuliSortModeListener implements DialogInterface.OnClickListener {
	final ZhuliSortList sortList;
	ZhuliSortModeListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onClick(DialogInterface dialog, int which) {
        if (sortList.tabIndex != which) {
            sortList.tabIndex = which;
            sortList.resetSortAndRequest();
        }
        dialog.dismiss();
	}
}
