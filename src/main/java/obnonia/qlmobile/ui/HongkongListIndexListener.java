/*
 * When a different tab is picked, this records its position and switches the market using the
 * tab's type code rather than its position. It always returns false.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.view.TabSelectCallback;

class HongkongListIndexListener implements TabSelectCallback { final HongkongList list; HongkongListIndexListener(HongkongList list){this.list=list;}
	@Override
	public boolean onTabSelected(View v, int position, int type, String text) {
		if (list.selectedIndex != position) {
			list.selectedIndex = position;
			list.onMarketChanged(type);
		}
		return false;
	}
}
