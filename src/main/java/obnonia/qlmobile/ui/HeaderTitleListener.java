/*
 * Receives a chosen string from a view callback and writes it into the stock sort list's title
 * text view, looking that view up by id on each call.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.view.StringListener;

/**
 * 标题更新事件的监听器
 */
class HeaderTitleListener implements StringListener {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    HeaderTitleListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 设置标题文本
     */
    @Override
    public void onStringSelected(String text) {
        TextView title = (TextView)thiz.findViewById(R.id.title);

        title.setText(text);
    }
}
