/*
 * Dialog handler that saves the chosen position into the sort type index and applies the sort type
 * only on a real change. Picking the current item just dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 排序方式选择对话框的点击监听器
 */
class SortOrderClickListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    SortOrderClickListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 选中项变化时，应用新的排序方式并关闭对话框
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (thiz.sortTypeIndex != which) {
            thiz.sortTypeIndex = which; /// 修改排序方式

            /// 应用排序方式
            thiz.applySortType();
        }

        dialog.dismiss();
    }
}
