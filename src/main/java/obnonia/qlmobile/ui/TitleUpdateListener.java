/*
 * String callback that sets each chosen text on the stock sort list's title view, finding that
 * view by id on every call rather than holding a reference.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.view.StringCallback;

/**
 * 标题更新事件的监听器
 * 
 * 用收到的文本更新标题区的显示
 */
class TitleUpdateListener implements StringCallback {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    TitleUpdateListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 设置标题文本
     */
    @Override
    public void onTextChosen(String text) {
        TextView title = (TextView)thiz.findViewById(R.id.title);
        title.setText(text);
    }
}
