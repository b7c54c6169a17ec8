/*
 * A buy order page on the send-order base that installs its own extra-click and back listeners.
 * onFinishInflate calls initListeners before the base's onFinishInflate runs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class TradeBuySell_BuyOrder extends TradeBuySell_SendOrder_Base {
	
	public TradeBuySell_BuyOrder(Context context) {
		super(context);
	}

	public TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		Logger.debug("Buy", "onFinishInflate");
		initListeners();
		super.onFinishInflate();
	}
	
	protected void initListeners() {
		super.initListeners();
		
		extraClickListener = new BuyOrderTestToastListener(this);
		
		backListener = new BuyOrderCancelModifyListener(this);
	}

}
