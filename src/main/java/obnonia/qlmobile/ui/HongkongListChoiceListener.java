/*
 * When the user picks a row in the dialog, the list's market changes only if that row differs from
 * the current selection. The dialog closes on every pick.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongListChoiceListener implements DialogInterface.OnClickListener { final HongkongList list; HongkongListChoiceListener(HongkongList list){this.list=list;}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (list.selectedIndex != which) { list.selectedIndex = which; list.onMarketChanged(which); }
			dialog.dismiss();
		}
	}
