/*
 * Sell order page built on the shared send-order base; its own code only supplies two listeners,
 * kept in the base fields extraClickListener and backListener, and makes sure they are created
 * before the base finishes inflating.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/**
 * 卖出
 */
public class TradeBuySell_SellOrder extends TradeBuySell_SendOrder_Base {

	public TradeBuySell_SellOrder(Context context) {
		super(context);
	}

	public TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initListeners runs before super.onFinishInflate(), so the listeners exist when the base
	 * finishes inflating.
	 */
	protected void onFinishInflate() {
		Logger.debug("Sell", "onFinishInflate");
		initListeners();
		super.onFinishInflate();
	}

	protected void initListeners() {
		super.initListeners();

		// Assigned after super.initListeners(), so these replace any value the base stored in the
		// same fields.
		extraClickListener = new SellOrderTestClickListener(this);

		backListener = new SellOrderActionClickListener(this);
	}

}
