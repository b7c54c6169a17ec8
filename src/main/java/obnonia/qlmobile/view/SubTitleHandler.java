/*
 * Handler for Ctrl_SubTitle that, on message 200, scrolls the owner's horizontal scroll view to
 * the button whose index is in arg1. Every message, 200 included, is then passed on to the base
 * handler.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

/**
 * Handler for Ctrl_SubTitle.
 */
class SubTitleHandler extends Handler
{
    final Ctrl_SubTitle owner;

    SubTitleHandler( Ctrl_SubTitle owner_ref )
    {
        owner = owner_ref;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what) {
        case 200: {
            int index = msg.arg1;

            LinearLayout layout = (LinearLayout) owner.rootView.findViewById(R.id.group_button);
            Logger.debug(Ctrl_SubTitle.TAG, "setSelectedButtonByIndex--->index = " + index + ", mBtnWidth = " + owner.buttonWidth
                    + ", group w h = " + layout.getWidth() + "|" + layout.getHeight());
            Logger.debug(Ctrl_SubTitle.TAG, "setSelectedButtonByIndex--->scrollview w h = "
                    + owner.scrollView.getWidth() + "|" + owner.scrollView.getHeight());
            // Offset is index times owner.buttonWidth. For example, index 3 with 120-pixel buttons
            // scrolls to x 360, y 0.
            owner.scrollView.scrollTo(index * owner.buttonWidth, 0);

            break;
        }
        }
        super.handleMessage(msg);
    }
}
