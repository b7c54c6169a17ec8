/*
 * Buy-order screen that keeps all behaviour of SH_TradeBuySell_SendOrder_Base, adding only a log
 * entry when its layout finishes inflating, before the base class's own handling runs.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/*
 * 买入下单界面
 *@see SH_TradeBuySell_SendOrder_Base
 */
public class SH_TradeBuySell_BuyOrder extends SH_TradeBuySell_SendOrder_Base {
	public SH_TradeBuySell_BuyOrder(Context context) {
		super(context);
	}

	public SH_TradeBuySell_BuyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		Logger.info("SH_Buy", "onFinishInflate");
		super.onFinishInflate();
	}
}
