/*
 * Toggles the list between page 1 (quote request code 1001) and page 2 (code 1002), and changes
 * the button label to match. It then rebuilds the rows, config and header.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class HongkongListModeToggleListener implements View.OnClickListener { final HongkongList list; HongkongListModeToggleListener(HongkongList list){this.list=list;}
		@Override
		public void onClick(View v) {
			if (list.currentPage == 2) {
				list.currentPage = 1;
				list.switchButton.setText("\u4e3b \u529b");
				list.quoteRequestCode = 1001;
			} else {
				list.currentPage = 2;
				list.switchButton.setText("\u62a5 \u4ef7");
				list.quoteRequestCode = 1002;
			}

			list.stockList.reset();
			list.refreshRowsFromData();
			list.loadConfig();
			list.buildHeader();
			list.reloadPending = true;
			list.listAdapter.setFooterVisible(true);
			list.startPos = 0;
			list.pageSize = 10;
			// Sort flags, sort direction and the scroll column are all reset together with paging,
			// so the reload starts from row 0.
			list.sortFlags = 0;
			list.ascending = true;
			list.sortFlags &= 0x7F;
			list.scrollPosition = 0;
			list.requestSortedData();
		}
	}
