/*
 * List adapter that turns RowData items into MyListItemView rows and manages a loading footer on
 * either a plain ListView or an HVListView. The constructors that take a list view inflate the
 * footer and add it at once. getView reuses recycled row views and applies the optional fixed
 * size. It also highlights the selected row for view type 6 and keeps each row's horizontally
 * scrolling head aligned with the HVListView header.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;

/**
 * 标准的列表数据显示，滚屏加载时显示表尾
 */
public class LoadingListAdapter extends BaseAdapter
{

	QLMobile			app;
	protected Context	context;
	protected int		viewType;
	protected int		itemWidth;
	protected int		itemHeight;
	protected HVListView	hvListView;
	protected ListView	listView;
	/**
	 * Backing rows. getView casts each element to RowData, so every element must be one.
	 */
	protected ArrayList	items					= null;
	protected View		loadingView;
	/**
	 * Records whether loadingView is currently attached as a footer, so setFooterVisible can skip
	 * repeated requests.
	 */
	protected boolean	footerAdded;
	private View		extraFooter;

	/**
	 * Row drawn with the highlighted background when viewType is 6.
	 */
	private int			selectedIndex	= 0;

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public LoadingListAdapter(QLMobile app, Context context, ListView lstView, ArrayList items, int viewType)
	{
		this.app = app;
		this.context = context;
		this.listView = lstView;
		this.items = items;
		this.viewType = viewType;
		loadingView = LayoutInflater.from(context).inflate(R.layout.list_loading, null);
		setFooterVisible(true);
	}

	/**
	 * This constructor stores no list view and inflates no footer, so the adapter starts without a
	 * loading footer.
	 */
	public LoadingListAdapter(QLMobile app, Context context, ArrayList items, int viewType)
	{
		this.app = app;
		this.context = context;
		this.items = items;
		this.viewType = viewType;
	}

	public LoadingListAdapter(QLMobile app, Context context, HVListView lstView, ArrayList items, int viewType)
	{
		this.app = app;
		this.context = context;
		this.hvListView = lstView;
		this.items = items;
		this.viewType = viewType;
		loadingView = LayoutInflater.from(context).inflate(R.layout.list_loading, null);
		setFooterVisible(true);
	}

	public void setItemSize(int width, int height)
	{
		itemWidth = width;
		itemHeight = height;
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int index)
	{
		return items.get(index);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (items == null)
		{
			return null;
		}

		View view;

		// A new row view is built only when nothing is recycled. A recycled convertView is cast to
		// MyListItemView and only gets new data, so it keeps the size it was given when created.
		if (convertView == null)
		{
			MyListItemView itemView = new MyListItemView(app, context, viewType);
			itemView.setData((RowData) items.get(position));
			// The size is applied only when both dimensions were set through setItemSize; a 0 in
			// either keeps the view's own size.
			if (itemWidth != 0 && itemHeight != 0)
				itemView.setSize(itemWidth, itemHeight);
			view = itemView;
		}
		else
		{
			((MyListItemView) convertView).setData((RowData) items.get(position));
			view = convertView;
		}

		// For view type 6, the selected row's name gets the highlighted background and the others
		// get the plain one. In both cases the name's height follows itemHeight.
		if (6 == viewType)
		{
			TextView tvName;
			if (position == selectedIndex)
			{
				tvName = (TextView) view.findViewById(R.id.menu_item_webnav_name);
				tvName.setBackgroundResource(R.drawable.sub_btn_title_h);
				tvName.setTextColor(Color.WHITE);
			}
			else
			{
				tvName = (TextView) view.findViewById(R.id.menu_item_webnav_name);
				tvName.setBackgroundResource(R.drawable.sub_btn_title);
				tvName.setTextColor(Color.WHITE);
			}

			if (tvName != null)
			{
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
				layoutParams.height = itemHeight;
				tvName.setLayoutParams(layoutParams);
			}
		}

		// A row that has a head child scrolls it to the header's current horizontal offset, so
		// columns stay aligned after rows are recycled.
		View headView = ((ViewGroup) view).findViewById(R.id.head);
		if (headView != null && hvListView != null)
		{
			int headerScrollX = hvListView.getHeadScrollX();
			if (headView.getScrollX() != headerScrollX)
				headView.scrollTo(hvListView.getHeadScrollX(), 0);
		}

		return view;
	}

	/**
	 * 设置表尾显示状态
	 */
	public void setFooterVisible(boolean canAdd)
	{
		// Does nothing when the footer is already in the requested state.
		if (footerAdded == canAdd)
			return;

		if (extraFooter != null)
		{
			hvListView.removeFooterView(extraFooter);
			extraFooter = null;
		}

		// The footer goes on listView when one was given, otherwise on hvListView.
		if (canAdd)
		{
			if (listView != null)
				listView.addFooterView(loadingView);
			else
				hvListView.addFooterView(loadingView);
		}
		else
		{
			if (listView != null)
				listView.removeFooterView(loadingView);
			else
				hvListView.removeFooterView(loadingView);
		}
		footerAdded = canAdd;
	}
}
