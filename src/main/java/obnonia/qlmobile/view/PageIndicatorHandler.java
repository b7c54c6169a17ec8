/*
 * Handler that drives the two-dot page indicator of a NewDetailView. Message 150 carries the page
 * number in arg1; the matching dot gets the on drawable and the other dot gets off.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.datong.R;

/**
 * PageIndicatorHandler: updates the page indicator points of NewDetailView.
 *
 */
class PageIndicatorHandler extends Handler {

    final NewDetailView newDetailView;

    PageIndicatorHandler(NewDetailView newDetailView) {
        super();
        this.newDetailView = newDetailView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 150: {
                int page = msg.arg1;

                View v0 = newDetailView.findViewById(R.id.page0);
                View v1 = newDetailView.findViewById(R.id.page1);

                // Only pages 0 and 1 are handled; any other arg1 leaves both dots as they were.
                if (page == 0) {
                    v0.setBackgroundResource(R.drawable.on);
                    v1.setBackgroundResource(R.drawable.off);
                } else if (page == 1) {
                    v0.setBackgroundResource(R.drawable.off);
                    v1.setBackgroundResource(R.drawable.on);
                }
                break;
            }
            default:
                break;
        }
        // Every message, handled or not, is still passed to the base Handler.
        super.handleMessage(msg);
    }
}
