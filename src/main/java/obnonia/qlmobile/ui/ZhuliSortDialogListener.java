/*
 * Dialog choice handler for sort order. A changed index is stored as orderIndex and triggers
 * toggleOrderAndRequest, and the dialog is dismissed in every case.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ZhuliSortDialogListener implements DialogInterface.OnClickListener {
	final ZhuliSortList sortList;
	ZhuliSortDialogListener(ZhuliSortList sortList) {
		this.sortList = sortList;
	}
	public void onClick(DialogInterface dialog, int which) {
        if (sortList.orderIndex != which) {
            sortList.orderIndex = which;
            sortList.toggleOrderAndRequest();
        }
        dialog.dismiss();
    }
}
