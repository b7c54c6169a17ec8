package obnonia.qlmobile.view;

import android.os.Message;

import java.util.TimerTask;

import obnonia.qlmobile.tools.Logger;

/**
 * Inner class separated from LongHuFlipperView.
 * Function: Posts message 82 to the view's handler once, then cancels itself.
 *
 */
class TipTimerTask extends TimerTask {

    final LongHuFlipperView flipperView;

    TipTimerTask(LongHuFlipperView flipperView) {
        this.flipperView = flipperView;
    }

    /**
     * Cancels itself on both paths, so each scheduled task posts message 82 at most once.
     */
    @Override
    public void run() {
        if (flipperView.handler != null) {
            Logger.verbose(LongHuFlipperView.TAG, "MSG_SHOW_TIP_ZHULI");
            Message msg = flipperView.handler.obtainMessage(82
                    , 0, 0, null);
            flipperView.handler.sendMessage(msg);
            // Cancelling after sending still delivers the message already queued.
            cancel();
        } else {
            cancel();
        }
    }
}
