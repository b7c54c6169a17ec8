/*
 * Loads more news rows as the user scrolls. onScroll records the first visible row and the visible
 * count. Once scrolling stops with no load running and fewer adapter rows than totalNum, a page of
 * 50 rows is requested. The handler clears loading when the page arrives.
 */
package obnonia.qlmobile.ui;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

class InfoActivityScrollListener implements AbsListView.OnScrollListener { final InfoActivity activity; InfoActivityScrollListener(InfoActivity activity){this.activity=activity;}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 参数定义
			// firstVisibleItem--->当前屏幕显示的第一条的索引
			// visibleItemCount--->当前屏幕可见的条数
			// totalItemCount--->当前有数据总的条数
			activity.visibleCount = visibleItemCount; // 保存当前屏幕显示的条数
			activity.firstVisible = firstVisibleItem; // 保存当前屏幕显示的第一条的索引
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 参数定义
			// scrollState--->运动状态(0:停止，1:拖动，2:抛动)

			if (scrollState == SCROLL_STATE_IDLE && !activity.loading) {
				// 停止状态
				// 取的当前已有数据
				activity.itemCount = activity.listAdapter.getCount();
				Logger.info(InfoActivity.TAG, "ScrollChanged mCount = " + activity.itemCount + " : mTotalNum = " + activity.totalNum);
				if (activity.itemCount < activity.totalNum) {
					// The loading flag and footer are set only when the first visible row is at or
					// past the last request start. Scrolling back above that point still sends a
					// request, but does not mark a load.
					if (activity.startPos <= activity.firstVisible) {
						activity.loading = true;
						activity.listAdapter.setFooterVisible(true);
					}
					// For example, a first visible row of 30 requests rows 30 to 79.
					activity.pageSize = 50;
					activity.startPos = activity.firstVisible;
					int id = (Integer) activity.webNavIds
							.get(activity.webNavSelected);
					activity.requestPage(id, activity.startPos, activity.pageSize);
				}
			}
		}
	}
