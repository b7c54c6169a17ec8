/*
 * Reacts to a secondary title-bar tab on the stock sort list by switching market, passing the
 * tab's data value rather than its index.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.view.TabSelectCallback;

/**
 * 市场选择按钮的事件监听器
 * 
 * 选中的按钮变化时，按对应的市场ID切换市场
 */
class ButtonSelectListener implements TabSelectCallback {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    ButtonSelectListener(StockSortList thiz) {
        this.thiz = thiz;
    }
    
    /**
     * 响应标题区二级按钮的点击事件
     */
    @Override
    public boolean onTabSelected(View v, int index, int data, String text) {
        // Picking the tab that is already selected does nothing, so no market reload happens.
        if (thiz.marketIndex != index) {
            thiz.marketIndex = index; /// 修改选中的按钮下标

            /// 切换市场
            thiz.onMarketChanged(data);
        }
        return false;
    }
}
