package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

/**
 * Uses the list panel with funcId 3017 and adds an item click listener, so tapping a row is
 * handled by ItemClickListener.
 */
public class HGT_TradeBuySell_ModifyOrder extends HGT_TradeBuySell_ChangeOrder_Base
{
	public HGT_TradeBuySell_ModifyOrder(Context context)
	{
		super(context);
		funcId = 3017;
	}
	public HGT_TradeBuySell_ModifyOrder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate()
	{
		Logger.debug("HGT_TradeBuySell_ModifyOrder", "onFinishInflate");
		// The AttributeSet constructor leaves funcId at 0, so it is set here before
		// super.onFinishInflate reads it.
		funcId = 3017;
		super.onFinishInflate();
	}

	/**
	 * @描述： 给当前窗口的列表视图设置滚动监听器和列表项点击监听器
	 */
	@Override
	protected void bindScrollListener()
	{
		super.bindScrollListener();
		itemClickListener = new ItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
}
