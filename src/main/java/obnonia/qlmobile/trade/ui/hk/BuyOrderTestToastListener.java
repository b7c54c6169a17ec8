/*
 * Shows a short toast with a fixed test text in the owner's context each time the view it is
 * attached to is clicked.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.Toast;

class BuyOrderTestToastListener implements View.OnClickListener {
    final TradeBuySell_BuyOrder owner;

    BuyOrderTestToastListener(TradeBuySell_BuyOrder tradeBuySellBuyOrder) {
        owner = tradeBuySellBuyOrder;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.context, "Buy->test!", Toast.LENGTH_SHORT).show();
    }
}
