/*
 * Dialog handler that sets the market index to the chosen item position and switches market with
 * that same position. Choosing the market already selected only dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 市场选择对话框的点击监听器
 */
class SortTypeClickListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    SortTypeClickListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 选中项变化时，切换市场并关闭对话框
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (thiz.marketIndex != which) {
            thiz.marketIndex = which;

            /// 切换市场
            thiz.onMarketChanged(which);
        }

        dialog.dismiss();
    }
}
