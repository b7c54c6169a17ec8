/*
 * Records the list's scroll position in a Fund_Query_Base. When the list comes to rest at its last
 * row and holds fewer rows than app.replyTotalCount, it asks the base for more rows with
 * requestData(0).
 */
package obnonia.qlmobile.view.fund;

import android.widget.AbsListView;

class FundListScrollListener implements AbsListView.OnScrollListener {    //当列表被滚动时调用这个函数
	final Fund_Query_Base layout;

	
	  FundListScrollListener(Fund_Query_Base base)       {
	  	 layout = base;
	     
	  }
	  
  	 public void onScroll(AbsListView absListView, int firstIndex, int showCount, int totalCount)   {
       
	      layout.visibleCount = showCount;
	      layout.firstVisible = firstIndex;
	      layout.totalNum = totalCount;	      
	      // This is true only when the last row is on screen. For example, a first visible index
	      // of 10 plus 10 visible rows equals a total of 20.
	      layout.loading = firstIndex + showCount == totalCount;
	      System.out.println("SH_TRADEQUERY_BASE   " + totalCount + "  " + (firstIndex + showCount) + "  " + layout.loading);
	   }
	   
	public void onScrollStateChanged(AbsListView absListView, int state) {
		//如果底部，并且空闲，并且请求过程中为false，并且数据源没有加载完全，则下发请求
		if (layout.loading && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !layout.requesting) {
			layout.itemCount = layout.listAdapter.getCount();
			layout.totalNum = layout.app.replyTotalCount;
			if (layout.itemCount < layout.totalNum) {
				// The requesting flag and the footer are set only when startPos has not passed
				// firstVisible. In both cases startPos then moves to just past the visible rows.
				if (layout.startPos <= layout.firstVisible) {
					layout.requesting = true;
					layout.listAdapter.setFooterVisible(true);
				}
				layout.startPos = layout.firstVisible + layout.visibleCount;
				layout.requestData(0);
			}
		}
	}

}
