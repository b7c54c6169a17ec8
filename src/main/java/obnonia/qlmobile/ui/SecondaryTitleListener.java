/*
 * List-text callback that writes the received text into the stock sort list's title view. Its
 * effect matches the other title listeners, only behind a different callback interface.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.view.ListTextCallback;

/**
 * 标题更新事件的监听器
 */
class SecondaryTitleListener implements ListTextCallback {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    SecondaryTitleListener(StockSortList thiz) {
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
