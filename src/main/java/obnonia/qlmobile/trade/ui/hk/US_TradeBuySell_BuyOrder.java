/*
 * Buy form built on the shared send-order base; it swaps in its own layout and back click
 * listeners after the base sets up its listeners.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/**
 * 买入
 */
public class US_TradeBuySell_BuyOrder extends US_TradeBuySell_SendOrder_Base {
	
	public US_TradeBuySell_BuyOrder(Context context) {
		super(context);
	}

	public US_TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		Logger.debug("US_TradeBuySell_BuyOrder", "onFinishInflate");

		// Listeners are created here, before the base's onFinishInflate runs rather than after it.
		initListeners();
		super.onFinishInflate();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		
		// These are set after super.initListeners, so they replace the base's layout and back
		// listeners.
		layoutClickListener = new UsBuyOrderNoopClick(this);
		backListener = new UsBuyOrderModifyClick(this);
	}

}
