/*
 * Shows a single-choice dialog of the index names with the current selection checked. A pick goes
 * to HongkongListMarketChoiceListener, and the negative button only dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class HongkongListMarketDialogOpener implements View.OnClickListener { final HongkongList list; HongkongListMarketDialogOpener(HongkongList list){this.list=list;}
		@Override
		public void onClick(View arg0) {
			new AlertDialog.Builder(list.context).setTitle("\u9009\u62e9\u5e02\u573a").setSingleChoiceItems(HongkongList.indexNames, list.selectedIndex, new HongkongListMarketChoiceListener(this)).setNegativeButton("\u53d6\u6d88", null).show();
		}
	}
