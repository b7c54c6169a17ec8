package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class HongkongListScrollListener implements AbsListView.OnScrollListener { final HongkongList list; HongkongListScrollListener(HongkongList list){this.list=list;}
		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				list.itemCount = list.listAdapter.getCount();
				// If fewer rows than totalCount are loaded, fetch from the first visible row, twice
				// the visible count. For example, 8 visible rows request 16.
				if (list.itemCount < list.totalCount) {
					if (list.startPos != list.firstVisible) {
						list.reloadPending = true;
						list.listAdapter.setFooterVisible(true);
					}

					list.pageSize = list.visibleCount * 2;
					list.startPos = list.firstVisible;
					Logger.info(HongkongList.TAG, "onScrollStateChanged--->mStartPos = " + list.startPos + ", mRequestNum = " + list.pageSize);
					list.requestSortedData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			// Records the visible count and the first visible row for use when scrolling stops.
			list.visibleCount = arg2;
			list.firstVisible = arg1;
		}
	}
