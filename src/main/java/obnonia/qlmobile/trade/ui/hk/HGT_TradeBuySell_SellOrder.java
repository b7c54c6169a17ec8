/*
 * Creates its listeners before the base class finishes inflating, then replaces the base group
 * click and back listeners with SellOrderClickListener and KeepOrModifyClickListener.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySell_SellOrder extends HGT_TradeBuySell_SendOrder_Base
{
	public HGT_TradeBuySell_SellOrder(Context context)
	{
		super(context);
	}
	public HGT_TradeBuySell_SellOrder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate()
	{
		Logger.debug("HGT_TradeBuySell_SellOrder", "onFinishInflate");
		// Runs before super.onFinishInflate, so the listeners already exist during base inflation.
		initListeners();
		super.onFinishInflate();
	}
	@Override
	protected void initListeners()
	{
		super.initListeners();
		groupClickListener = new SellOrderClickListener(this);
		backListener = new KeepOrModifyClickListener(this);
	}
}
