/*
 * Change-order list for request type 3009 that also reacts to row taps, adding an item click
 * listener once the base scroll listener is installed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import obnonia.qlmobile.tools.Logger;

public class US_TradeBuySell_ModifyOrder extends US_TradeBuySell_ChangeOrder_Base{

	public US_TradeBuySell_ModifyOrder(Context context) {
		super(context);
		requestType = 3009;
	}

	public US_TradeBuySell_ModifyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		Logger.debug("US_TradeBuySell_ModifyOrder", "onFinishInflate");
		// The attribute constructor leaves requestType at 0, and super.onFinishInflate reads it in
		// loadColumnInfo, so it must be set before that call.
		requestType = 3009;
		super.onFinishInflate();
	}

	@Override
	protected void setupScrollListener() {
        super.setupScrollListener();

        // listView is set by then, since the base calls initListView before setupScrollListener.
        itemClickListener = new UsModifyOrderItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

}
