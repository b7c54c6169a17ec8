/*
 * Value callback that puts the received text into the stock sort list's title view, finding that
 * view by id on each call.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.view.ValueCallback;

/**
 * 标题更新事件的监听器
 */
class TabTitleListener implements ValueCallback {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    TabTitleListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 设置标题文本
     */
    @Override
    public void onValue(String text) {
        TextView title = (TextView)thiz.findViewById(R.id.title);

        title.setText(text);
    }
}
