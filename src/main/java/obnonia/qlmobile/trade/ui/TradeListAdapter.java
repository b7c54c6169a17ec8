/*
 * Adapts a list of TradeItemList rows to a ListView, drawing each row as a TradeListItemView.
 * getView reuses recycled views by giving them new data and hooks any detail button to a shared
 * listener that reports the row position. For list type 33 it highlights the selected row, and for
 * HVListView lists it scrolls each row's head to the list's horizontal offset. A loading footer is
 * added when the adapter is built and toggled with setFooterVisible.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 交易各种列表里的数据适配类.*
 */
public class TradeListAdapter extends BaseAdapter {
	QLMobile app;
	Context context;
	Handler handler;
	private ArrayList items;
	private int itemWidth;
	private int itemHeight;
	private int listType;

	/**
	 * -1 means no row is highlighted, since positions start at 0.
	 */
	private int selectedPosition = -1;
	
	private ListView listView;
	private boolean footerVisible;
	private View loadingView;
	
	/**
	 * One listener serves every row; rows are told apart by the position stored in the button's
	 * tag.
	 */
	private View.OnClickListener detailClickListener = new TradeListClickListener(this);

	public TradeListAdapter(QLMobile app, Context context, Handler handler, ListView listView, ArrayList items, int listType) {
		this.app = app;
		this.context = context;
		this.handler = handler;
		this.listView = listView;
		this.items = items;
		this.listType = listType;
		loadingView = LayoutInflater.from(context).inflate(R.layout.trade_list_loading, null);
		// footerVisible starts false, so this call adds the footer exactly once.
		setFooterVisible(true);
	}


	/**
	 * 记录当前选中的位置
	 * @param position
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
	
	@Override
	public int getCount() {
		// Unlike getView, this reads items without a null check, so items must be non-null here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;

		if (items == null) {
			Logger.warn("TradeListAdapter", "getView-->mDatas == null!");
		} else {
			// Only newly created views are given a size; recycled ones keep the size set when they
			// were made.
			if (convertView == null) {
				item = new TradeListItemView(app, context, listType);
				((TradeListItemView) item).setData((TradeItemList) items.get(position));
				((TradeListItemView) item).setSize(itemWidth, itemHeight);
			} else {
				item = convertView;
				((TradeListItemView) item).setData((TradeItemList) items.get(position));
			}

			Button btnCancel = (Button) ((TradeListItemView) item).getItemDetail();
			if (btnCancel != null) {
				btnCancel.setOnClickListener(detailClickListener);
				// The tag is set on every bind, so a recycled button reports its current position,
				// not the one it was first made for.
				btnCancel.setTag(position);

			}
			// Non-selected rows are reset to transparent, so a recycled view never keeps another
			// row's highlight.
			if (33 == listType) {
				if (selectedPosition == position) {
					item.setBackgroundResource(R.drawable.trade_list_select_color);
				} else {
					item.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			
			
			// 设置滑动位置
			if (listView instanceof HVListView) {
				View head = ((ViewGroup) item).findViewById(R.id.head);
				if (head != null && listView != null) {
					int listScrollX = ((HVListView)listView).getHeadScrollX();
					// A row whose head lags the list's scroll is moved to match, keeping columns
					// aligned after recycling.
					if (head.getScrollX() != listScrollX) {
						head.scrollTo(((HVListView)listView).getHeadScrollX(), 0);
					}
				}
			}
		}
		
		return item;
	}
	
	public void setFooterVisible(boolean visible) {
		// Only real changes touch the list, so repeated calls with the same value never add the
		// footer twice or remove one that is absent.
		if (footerVisible != visible) {
			if (visible) {
				listView.addFooterView(loadingView);
			} else {
				listView.removeFooterView(loadingView);
			}
			footerVisible = visible;
		}
	}
}
