/*
 * Turns a tap on a column header of the stock sort list into a fresh sort request. The label,
 * minus any trailing arrow, picks a column index, and that index picks a sort type. The arrow
 * currently shown picks the direction bit, and the paging window restarts at the first ten rows.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SortTypes;

/**
 * 表头项点击事件的监听器
 * 
 * 根据点击的表头项确定排序类型和方向，然后重新请求排序数据
 */
class ListHeaderClickListener implements View.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    ListHeaderClickListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 响应表头项的点击事件
     */
    @Override
    public void onClick(View arg0) {
        Logger.verbose(StockSortList.TAG, "mListHeaderClickListener");

        // The clicked view must be a TextView, or this cast throws.
        TextView v = (TextView)arg0;
        String headText = new String();

        /// 计算标题的下标
        int i;
        for (i = 0; i < thiz.columnNames.length; ++i) {
        	headText=v.getText().toString();//得到标题文本
        	if (v.getText().toString().endsWith("↓")||v.getText().toString().endsWith("↑"))
        		headText=headText.substring(0,headText.length()-1);//去除箭头
            if (headText.compareToIgnoreCase(thiz.columnNames[i].toString()) == 0) {
              Logger.verbose(StockSortList.TAG, "headText = " + headText + ", heads = " + thiz.columnNames[i]);
              break;
          }
        }
        
        // A label that matches no column name falls back to column 0, so that column's sort type
        // is used.
        if (i >= thiz.columnNames.length) {
        	i=0;
        }
        
        /// 根据下标获得排序类型
        thiz.sortFlags = SortTypes.getSortType(thiz.app.hqSeqIds[i]);

        // For the first column only, a sort type equal to the last one returns early without
        // reloading; a new sort type forces ascending.
        if (headText.compareToIgnoreCase(thiz.columnNames[0].toString()) == 0) { 
            /// 点击了第一列，排序类型未变时不重新排序
            if (thiz.lastRequestStart == thiz.sortFlags) {
                Logger.debug(StockSortList.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            } else {
                thiz.sortAscending = true;
                thiz.sortFlags &= 0x7f;
            }
        }
        
        thiz.lastRequestStart = thiz.sortFlags;
        if (thiz.sortFlags == 0) {
            Logger.debug(StockSortList.TAG, "Sort not! headText = " + headText);
        }

        Logger.verbose(StockSortList.TAG, "Sort type = " + thiz.sortFlags);

        /// 发送排序请求
        thiz.needReload = true; /// 数据更新中
        // Setting needReload makes item taps be ignored, and the request window restarts at row 0
        // with ten rows.
        thiz.listAdapter.setFooterVisible(true);
        thiz.requestStart = 0;
        thiz.requestNum = 10;
        
        // A down arrow on the label sets bit 0x80 with sortAscending false; an up arrow or no
        // arrow clears it. For example, type 0x05 is sent as 0x85 under a down arrow and as 0x05
        // otherwise.
        if (v.getText().toString().endsWith("↓") ) { 
            thiz.sortAscending = false;
            
            thiz.sortFlags |= 0x80;
            
        } else if (v.getText().toString().endsWith("↑")) {
        	thiz.sortAscending = true;
        	thiz.sortFlags &= 0x7f;
        	
        }
        
        else{
            thiz.sortAscending = true;
            thiz.sortFlags &= 0x7f;
            
        }
        thiz.updateSortArrow(v);

        thiz.unusedCounter = i;

        thiz.requestStockSort(thiz.sortMarket, thiz.stockType, thiz.sortFlags, thiz.requestStart, thiz.requestNum);
    }
}
