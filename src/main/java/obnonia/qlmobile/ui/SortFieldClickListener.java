/*
 * Dialog handler that stores the chosen item position as the sort order index and toggles the sort
 * order only when that position changed. The dialog is dismissed either way.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 排序类型选择对话框的点击监听器
 */
class SortFieldClickListener implements DialogInterface.OnClickListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    SortFieldClickListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 选中项变化时，切换排序类型并关闭对话框
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (thiz.sortOrderIndex != which) {
            thiz.sortOrderIndex = which; /// 修改排序类型

            /// 切换排序类型
            thiz.toggleSortOrder();
        }

        dialog.dismiss();
    }
}
