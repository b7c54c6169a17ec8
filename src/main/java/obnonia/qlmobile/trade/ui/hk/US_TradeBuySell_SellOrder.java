/*
 * Sell-order form view that creates its listeners, replacing two of the inherited ones, before the
 * inherited inflate step runs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class US_TradeBuySell_SellOrder extends US_TradeBuySell_SendOrder_Base{

	// 构造函数
	public US_TradeBuySell_SellOrder(Context context) {
		super(context);
	}

	// 构造函数
	public US_TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		Logger.debug("US_TradeBuySell_SellOrder", "onFinishInflate");

		// The listeners are built first, so they already exist when the inherited onFinishInflate
		// runs.
		initListeners();
		
		super.onFinishInflate();
	}

	// 初始化监听器
	@Override
	protected void initListeners() {
		// The base listeners are created first, so any not overwritten below are kept.
		super.initListeners();
		
		// Replaces the layout and back listeners set by super.initListeners.
		layoutClickListener = new SellOrderClickListener(this);

		backListener = new UsSellOrderActionClickListener(this);
	}


}
