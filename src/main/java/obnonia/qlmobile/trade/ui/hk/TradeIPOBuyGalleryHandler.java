/*
 * Updates the two page-indicator views of the IPO buy gallery when message 150 arrives. An arg1 of
 * 0 lights page0 and dims page1, and 1 does the reverse. Other arg1 values and message codes leave
 * the views alone, and every message then reaches the base handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.datong.R;

class TradeIPOBuyGalleryHandler extends Handler {
    final TradeIPO_Buy_Gallery gallery;

    TradeIPOBuyGalleryHandler(TradeIPO_Buy_Gallery gallery_) {
        gallery = gallery_;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 150:
                int pos = msg.arg1;
                // Both views are looked up on every message, so the gallery must contain page0 and
                // page1 for the background calls to work.
                View p1 = gallery.findViewById(R.id.page0);
                View p2 = gallery.findViewById(R.id.page1);
                if (pos == 0) {
                    p1.setBackgroundResource(R.drawable.on);
                    p2.setBackgroundResource(R.drawable.off);
                } else if (pos == 1) {
                    p1.setBackgroundResource(R.drawable.off);
                    p2.setBackgroundResource(R.drawable.on);
                }
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
