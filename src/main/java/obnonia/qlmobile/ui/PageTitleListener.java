/*
 * Text callback that copies each received string into the stock sort list's title view, looking
 * the view up by id every time rather than holding it.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.view.TextCallback;

/**
 * 标题更新事件的监听器
 */
class PageTitleListener implements TextCallback {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    PageTitleListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 设置标题文本
     */
    @Override
    public void onText(String text) {
        TextView title = (TextView)thiz.findViewById(R.id.title);

        title.setText(text);
    }
}
