/*
 * Handler for a LongHuFlipperView that, on message 82, looks up img_tip in that view and hides it
 * with GONE; other message codes do nothing here.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * Inner class separated from LongHuFlipperView.
 * Function: Hides the tip image on message 82.
 *
 */
class TipHandler extends Handler {
    final LongHuFlipperView flipperView;

    TipHandler(LongHuFlipperView flipperView) {
        super();
        this.flipperView = flipperView;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 82: {
                Logger.debug(LongHuFlipperView.TAG,
                        "handleMessage--->MSG_SHOW_TIP_ZHULI");
                ImageView imgTip = (ImageView) flipperView.findViewById(R.id.img_tip);
                // If the view has no img_tip, the message is ignored.
                if (imgTip != null) {
                    imgTip.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
        // All messages still reach the base Handler afterwards.
        super.handleMessage(msg);
    }
}
