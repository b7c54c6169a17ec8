package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/*
 * 卖出下单界面
 *@see SH_TradeBuySell_SendOrder_Base
 */
public class SH_TradeBuySell_SellOrder extends SH_TradeBuySell_SendOrder_Base {
	/**
	 * Page the back button leads to when this view is shown from the holdings screen (11).
	 */
	public int backViewType;

	public SH_TradeBuySell_SellOrder(Context context) {
		super(context);
	}

	public SH_TradeBuySell_SellOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		Logger.info("SH_Sell", "onFinishInflate");
		// The listener is set before the base onFinishInflate runs, so it already exists when the
		// base class finishes inflation.
		initOrderListener();
		super.onFinishInflate();
		
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	// 加载按钮事件 
	protected void initOrderListener() {
		this.backClickListener = new SellOrderBackClickListener(this);
	}
}
