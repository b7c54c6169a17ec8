/*
 * Holds one row of trade items in an ArrayList, each item created with a back reference to this
 * list.
 */
package obnonia.qlmobile.trade.ui;

import java.util.ArrayList;

public final class TradeItemList {
	private ArrayList items;  // 交易列表

	public TradeItemList() {
		items = new ArrayList();
	}

	/**
	 * A position at or past the end returns null instead of throwing; a negative one still reaches
	 * get and throws.
	 */
	public TradeItem getItem(int position) {
		return position < items.size() ? (TradeItem) items.get(position)
				: null;
	}

	/**
	 * Returns the new size, so the first add returns 1, the new item's index plus one.
	 */
	public int addItem(String text, int attr, int flags) {
		TradeItem item = new TradeItem(this);
		item.set(text, attr, flags);
		items.add(item);
		return items.size();
	}

	public int addItemWithExtra(String text, int attr, int flags, int extra) {
		TradeItem item = new TradeItem(this);
		item.setWithExtra(text, attr, flags, extra);
		items.add(item);
		return items.size();
	}

}
