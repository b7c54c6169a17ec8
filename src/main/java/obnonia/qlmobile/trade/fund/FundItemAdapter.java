/*
 * List adapter that shows pending items as five-column rows. It reads each element as a FundRow
 * and fills five TextViews per row view. It keeps the list reference returned at construction and
 * never fetches it again.
 */
package obnonia.qlmobile.trade.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.items.FundRow;

class FundItemAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	
	final OpenAccount2Activity activity;
	
	public FundItemAdapter(OpenAccount2Activity activity, Context context) 
	{
		this.activity = activity;
		this.context = context;
		// Fetched once here; getCount and getView both index this list, so every element must be a
		// FundRow.
		this.items = activity.app.getPendingItems();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself disabled, so no row can be clicked or selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ItemViewHolder holder;
		
		// A new row view is inflated once and its five labels are cached in a holder stored as the
		// tag; a recycled view reuses that holder.
		if (convertView == null) 
		{
			holder = new ItemViewHolder(this);
			
			convertView = LayoutInflater.from(context).inflate(R.layout.whzq_simple_item_5, null);
            holder.labels[0] = (TextView)convertView.findViewById(R.id.simple_item_0);
            holder.labels[1] = (TextView)convertView.findViewById(R.id.simple_item_1);
            holder.labels[2] = (TextView)convertView.findViewById(R.id.simple_item_2);
            holder.labels[3] = (TextView)convertView.findViewById(R.id.simple_item_3);
            holder.labels[4] = (TextView)convertView.findViewById(R.id.simple_item_4);
            
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		// The position indexes the list directly; an element that is not a FundRow makes this cast
		// throw.
		FundRow item = (FundRow)this.items.get(position);
    	
    	holder.labels[0].setText(item.column0);
    	holder.labels[1].setText(item.column1);
    	holder.labels[2].setText(item.column2);
    	holder.labels[3].setText(item.column3);
    	holder.labels[4].setText(item.column4);
    	
		return convertView;
	}
}
