/*
 * Click listener that shows a short "Sell->test!" toast using the sell screen's context and has no
 * other effect.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.Toast;

class SellOrderTestClickListener implements View.OnClickListener {
    /*synthetic*/ final TradeBuySell_SellOrder sellOrder;

    SellOrderTestClickListener(TradeBuySell_SellOrder order) {
        sellOrder = order;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(sellOrder.context, "Sell->test!", Toast.LENGTH_SHORT).show();
	}
}
