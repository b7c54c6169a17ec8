package obnonia.qlmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

/**
 * One row of a LoadingListAdapter, laid out by view type:
 * 5 an index cell of the market strip and 7 a news item (date, title, summary), both with their
 * cells stacked; 6 a tab of the web navigation bar (menu_item_webnav_name); any other type a quote
 * row like the list header: the first cell fixed in item1, the rest in head, which scrolls
 * sideways with it.
 */
public class MyListItemView extends LinearLayout
{
	QLMobile app;
	protected Context context;
	protected int viewType;

	private LinearLayout item1;
	private LinearLayout head;
	private TextView[] cellViews = new TextView[0];

	public MyListItemView(QLMobile app, Context context, int viewType)
	{
		super(context);
		this.app = app;
		this.context = context;
		this.viewType = viewType;

		if (viewType == 5 || viewType == 7)
		{
			setOrientation(VERTICAL);
		}
		else if (viewType == 6)
		{
			TextView name = new TextView(context);
			name.setId(R.id.menu_item_webnav_name);
			name.setGravity(Gravity.CENTER);
			addView(name, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			cellViews = new TextView[] { name };
		}
		else
		{
			LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
			item1 = (LinearLayout) row.findViewById(R.id.item1);
			head = (LinearLayout) row.findViewById(R.id.head);
			ViewGroup.LayoutParams lp = item1.getLayoutParams();
			lp.width = 100;
			item1.setLayoutParams(lp);
			addView(row);
		}
	}

	/** Fills the row's cells with the row's texts and colours, making cells as needed. */
	public void setData(RowData data)
	{
		int count = 0;
		while (data.getCell(count) != null)
			count++;

		if (viewType != 6 && cellViews.length != count)
			buildCells(count);

		for (int i = 0; i < cellViews.length; i++)
		{
			RowCell cell = data.getCell(i);
			cellViews[i].setText(cell == null ? "" : cell.text);
			if (viewType != 6 && cell != null)
				cellViews[i].setTextColor(cell.color);
		}
		setBackgroundColor(data.selected ? Color.DKGRAY : Color.TRANSPARENT);
	}

	private void buildCells(int count)
	{
		if (item1 != null)
		{
			item1.removeAllViews();
			head.removeAllViews();
		}
		else
		{
			removeAllViews();
		}
		cellViews = new TextView[count];
		for (int i = 0; i < count; i++)
		{
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			cellViews[i] = tv;
			if (viewType == 5 || viewType == 7)
			{
				// News texts are left-aligned; the summary may take several lines.
				if (viewType == 7)
				{
					tv.setGravity(Gravity.LEFT);
					tv.setSingleLine(i < 2);
				}
				addView(tv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			else if (i == 0)
			{
				item1.addView(tv, new LinearLayout.LayoutParams(120, LayoutParams.WRAP_CONTENT, 17f));
			}
			else
			{
				// Same widths as the list headers: the second column (and the third of the board
				// list, type 8) is 120 wide, the others 80.
				int width = (i == 1 || (i == 2 && viewType == 8)) ? 120 : 80;
				head.addView(tv, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, 17f));
			}
		}
	}

	/** Size of a grid cell (the market strip and the web navigation tabs). */
	public void setSize(int width, int height)
	{
		setLayoutParams(new AbsListView.LayoutParams(width, height));
	}
}
