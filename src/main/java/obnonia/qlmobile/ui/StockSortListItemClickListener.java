/*
 * Opens the stock detail tab for a tapped row of the stock sort list. Taps are ignored while the
 * list scrolls or reloads. Otherwise the row position is mapped into the loaded page of stocks,
 * and the matching entry is copied into the application's current stock before the tab switch.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 股票列表项的点击监听器
 */
class StockSortListItemClickListener implements AdapterView.OnItemClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    StockSortListItemClickListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 处理股票列表项的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (thiz.stockListView.scrollState == HVListView.STATE_SCROLLING) {
            /// 列表滚动中，不响应点击
            Logger.verbose(StockSortList.TAG, "onItemClick--->Scrolling");
            return;
        }

        if (thiz.needReload) {
            /// 数据正在重新加载，不响应点击
            return;
        }

        final ArrayList<StockInfo> list = thiz.app.getStockListE();

        /// 将行号转换为查询返回的股票信息数组的下标
        int index = position - thiz.requestStart;

        Logger.verbose(StockSortList.TAG, "onItemClick--->index = " + index
                + ", pos = " + position
                + ", start = " + thiz.requestStart
                + ", count = " + list.size());

        // The loaded list starts at row requestStart. With requestStart 20 and 40 stocks loaded,
        // position 25 maps to index 5, while position 15 or 65 falls outside and the tap is
        // ignored.
        if (index >= 0 && index < list.size()) {
            Logger.info(StockSortList.TAG, "onItemClick--->ok!");

            StockInfo s = list.get(index);

            /// 记录当前选中的股票
            thiz.app.getCurrentIndex().copyFrom(s);

            /// 切换标签页
            thiz.app.mainTabHost.changeToStockInfo(17);
        }
    }
}
