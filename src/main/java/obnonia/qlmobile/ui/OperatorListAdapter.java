/*
 * SimpleAdapter whose rows get a selection background and an operator button driven by a parallel
 * statuses list of StockListItem. getView highlights the row at curPosition and sets the button
 * from the item's status. It then attaches one shared OperatorClickListener and tags the button
 * with an OperatorTag, so a click can report that row's position and status.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;

import java.util.List;

import obnonia.qlmobile.crypto.StockListItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class OperatorListAdapter extends SimpleAdapter
{
	/**
	 * Index of the highlighted row. It is -1 after construction, so no row starts highlighted.
	 */
	int					curPosition;
	List				data;
	List				statuses;
	Handler				handler;
	private View.OnClickListener	buttonClickListener		= new OperatorClickListener(this);

	public OperatorListAdapter(Context context, Handler handler, List data, List statuses, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
		this.handler = handler;
		this.data = data;
		this.statuses = statuses;
		curPosition = -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);

		if (position == curPosition)
		{
			Logger.debug("MySimpleAdapter", "getView--->mCurPosition = " + curPosition);
			view.setBackgroundResource(R.drawable.list_select_color);
		}
		else
		{
			Logger.info("MySimpleAdapter", "getView--->mCurPosition = " + curPosition);
			view.setBackgroundResource(R.drawable.list_background);
		}

		ImageButton btn = (ImageButton) view.findViewById(R.id.btn_operator);
		if (btn == null)
		{
			Logger.debug("MySimpleAdapter", "getView--->btn==null");
			return view;
		}

		// statuses is read at the same position as the row data. A null entry leaves the button's
		// visibility and image unchanged.
		StockListItem stockItem = (StockListItem) statuses.get(position);
		if (stockItem != null)
		{
			// Status 0 hides the button, 1 shows the minus image and 2 shows the plus image. Any
			// other value leaves the recycled button as it was.
			if (stockItem.status == 0)
			{
				btn.setVisibility(View.INVISIBLE);
			}
			else if (stockItem.status == 1)
			{
				btn.setVisibility(View.VISIBLE);
				btn.setImageResource(R.drawable.sh_trade_minus); // 减仓
			}
			else if (stockItem.status == 2)
			{
				btn.setVisibility(View.VISIBLE);
				btn.setImageResource(R.drawable.sh_trade_plus); // 增仓
			}
		}

		btn.setOnClickListener(buttonClickListener);
		// A fresh tag on every call keeps the shared listener's report tied to the row this view
		// now shows after recycling.
		Object tag = new OperatorTag(this, position, stockItem);
		btn.setTag(tag);
		return view;
	}
}
