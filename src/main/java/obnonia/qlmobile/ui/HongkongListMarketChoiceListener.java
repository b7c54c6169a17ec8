/*
 * Handles a pick in the dialog opened by HongkongListMarketDialogOpener. Picking a different row
 * updates the list's selected index and market, and every pick closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongListMarketChoiceListener implements DialogInterface.OnClickListener { final HongkongListMarketDialogOpener owner; HongkongListMarketChoiceListener(HongkongListMarketDialogOpener owner){this.owner=owner;}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (owner.list.selectedIndex != which) { owner.list.selectedIndex = which; owner.list.onMarketChanged(which); }
			dialog.dismiss();
		}
	}
