/*
 * Forwards every message on its looper to ExchangeLayout.handleMessage, then lets the base Handler
 * see it too.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class ExchangeHandler extends Handler {
    final ExchangeLayout exchangeLayout;

    ExchangeHandler(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    public void handleMessage(Message msg) {
        this.exchangeLayout.handleMessage(msg);
        super.handleMessage(msg);
    }
}
