/*
 * Keeps the board constituent list's loaded window in step with scrolling. onScroll records the
 * first visible row and the number of visible rows on the owner. When scrolling goes idle, those
 * values become the new dataOffset and pageSize for a fresh request.
 */
package obnonia.qlmobile.view;

import android.widget.AbsListView;

import obnonia.qlmobile.tools.Logger;

/**
 *
 * 板块成分股列表滚动事件
 *
 */
class BanKuaiChengFenScrollListener implements AbsListView.OnScrollListener {
	final Ctrl_StockSort_BanKuai_ChengFen owner;

	BanKuaiChengFenScrollListener(
			Ctrl_StockSort_BanKuai_ChengFen ctrl_StockSort_BanKuai_ChengFen) {
		owner = ctrl_StockSort_BanKuai_ChengFen;
	}

	@Override
	public void onScroll(AbsListView view, int position, int count, int total) {
		// count goes into visibleCount and position into firstVisible for the idle handler.
		owner.visibleCount = count;
		owner.firstVisible = position;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if(state == SCROLL_STATE_IDLE){
			owner.itemCount = owner.adapter.getCount();
			// No request is sent once the adapter already shows totalNum rows.
			if(owner.itemCount < owner.totalNum){
				// The loading state is set whenever the window start moves in either direction.
				if(owner.dataOffset != owner.firstVisible){
					owner.loading = true;
					owner.adapter.setFooterVisible(true);
				}
				// The page is twice the visible count, so 8 visible rows request 16 rows starting
				// at firstVisible.
				owner.pageSize = owner.visibleCount * 2;
				owner.dataOffset = owner.firstVisible;
				Logger.info(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onScrollStateChanged--->mStartPos = " + owner.dataOffset + ", mRequestNum = " + owner.pageSize);						
				owner.requestStocks(owner.boardData.code,
									owner.sortMode,
									owner.dataOffset,
									owner.pageSize);
			}
		}		
	}
}
