package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

/**
 * Modify page. It lists the HK orders with query type 3002; a tapped order that may be modified
 * is handed to the buy or sell page of the tab host.
 */
public class TradeBuySell_ModifyOrder extends TradeBuySell_ChangeOrder_Base {

	/** Buy/sell side of the tapped order: 1 buy, 2 sell, -1 unknown. */
	public int buySellFlag = -1;

	public TradeBuySell_ModifyOrder(Context context) {
		super(context);
		queryType = 3002;
	}

	public TradeBuySell_ModifyOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		Logger.debug("TradeBuySell_ModifyOrder", "onFinishInflate");
		// The attrs constructor leaves queryType unset, so it is set before the base loads columns.
		queryType = 3002;
		super.onFinishInflate();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		itemClickListener = new ModifyOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/** The "买卖类别" of the order at row: 1 buy, 2 sell, or -1. */
	public int getBuySellFlag(int row) {
		Map params = paramMaps.get(row);
		String value = (String) params.get("买卖类别");
		try {
			int side = Integer.parseInt(value);
			if (side == 1 || side == 2) {
				return side;
			}
		} catch (NumberFormatException e) {
			Logger.error("TradeBuySell_ModifyOrder", "mmlb is not number! value = \"" + value + "\"");
		}
		return -1;
	}
}
