/*
 * Passes every message on its looper to SetBonusLayout.dispatchMessage, then to the base Handler.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class SetBonusHandler extends Handler {
    final SetBonusLayout setBonusLayout;

    SetBonusHandler(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        setBonusLayout.dispatchMessage(msg);
        super.handleMessage(msg);
    }
}
