/*
 * Turns a click on a row's detail button into message 210 on the adapter's handler, with arg1 set
 * to the row position from the view tag; nothing is sent when the handler is null.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeListClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;

    TradeListClickListener(TradeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Logger.info("TradeListAdapter", "onClick: tag: " + v.getTag());

        if (adapter.handler != null) {
            Message msg = adapter.handler.obtainMessage();
            msg.what = 210;
            // The tag must be an Integer, as getView sets it, or this cast fails.
            msg.arg1 = (Integer) v.getTag();
            adapter.handler.sendMessage(msg);
        }
    }
}
