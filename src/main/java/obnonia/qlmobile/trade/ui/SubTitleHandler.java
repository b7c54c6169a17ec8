/*
 * Handles message 200 for the trade subtitle bar by scrolling its scroll view to the button at
 * index arg1, after logging the sizes of the button group and the scroll view. Other message codes
 * only reach the base handler.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class SubTitleHandler extends Handler {
    final Ctrl_Trade_SubTitle title;

    SubTitleHandler(Ctrl_Trade_SubTitle title) {
        this.title = title;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                // Scroll so that the button at the given index comes into view
                int index = message.arg1;
                // Looked up on each message only so that its size can be logged.
                LinearLayout l = (LinearLayout) title.rootView.findViewById(R.id.group_button);
                Logger.debug(Ctrl_Trade_SubTitle.TAG, (new StringBuilder("setSelectedButtonByIndex--->index = ")).append(index).append(", mBtnWidth = ").append(title.itemWidth).append(", group w h = ").append(l.getWidth()).append("|").append(l.getHeight()).toString());
                Logger.debug(Ctrl_Trade_SubTitle.TAG, (new StringBuilder("setSelectedButtonByIndex--->scrollview w h = ")).append(title.scrollView.getWidth()).append("|").append(title.scrollView.getHeight()).toString());
                // The offset assumes buttons of equal width: index 3 with itemWidth 120 scrolls to
                // x 360.
                title.scrollView.scrollTo(index * title.itemWidth, 0);
                break;
        }

        super.handleMessage(message);
    }
}
