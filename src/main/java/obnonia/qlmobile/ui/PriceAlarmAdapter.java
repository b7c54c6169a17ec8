/*
 * Adapter for a list of price-alarm records that binds each record's stock name, time, content and
 * date into a reused or newly inflated row. Rows are grouped by date. A row shows its date header
 * only when its date differs from the record just before it in the list. Records with equal dates
 * must therefore sit next to each other for the grouping to hold.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.datong.R;

public class PriceAlarmAdapter extends BaseAdapter {
	final System_PriceAlarmList activity;
	protected Context context;
    private int selectedIndex = 0;
    private ArrayList items = null;

	public PriceAlarmAdapter(System_PriceAlarmList activity, Context context, ArrayList items) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

    public Object getItem(int position) {
		return items.get(position);
	}

    public long getItemId(int position) {
		return position;
	}

    /**
     * Returns null when items is null. Otherwise it reuses convertView whenever the list supplies
     * one.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
        if (items != null) {
            if (convertView == null) {
                view = LinearLayout.inflate(context, R.layout.hq_list_item_pricealarm_6, null);
            } else {
            	view = convertView;
            }

        	PriceAlarmRecord cur_obj = (PriceAlarmRecord)items.get(position);

        	if (cur_obj != null) {        		
        		PriceAlarmRecord pre_obj = null;        		
        		// At position 0 the lookup of position - 1 throws and is caught. This leaves
        		// pre_obj null, so the first row always shows its date.
        		try {
        			pre_obj = (PriceAlarmRecord)items.get(position - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				View date_layout = view.findViewById(R.id.layout_date);
				TextView txt_date = (TextView)view.findViewById(R.id.txt_date);
    			if (pre_obj != null) {
    				if (pre_obj.date.equals(cur_obj.date)) {
                		date_layout.setVisibility(View.GONE);
                		// The date text is set even while hidden, so a recycled row never keeps
                		// another record's date.
                		txt_date.setText(cur_obj.date);
    				} else {
                		date_layout.setVisibility(View.VISIBLE);
                		txt_date.setText(cur_obj.date);        					
    				}
    			} else {
            		date_layout.setVisibility(View.VISIBLE);
            		txt_date.setText(cur_obj.date);
    			}

        		TextView simple_list_name = (TextView)view.findViewById(R.id.txt_name);       				
        		simple_list_name.setText(cur_obj.stockName);

        		TextView simple_list_time = (TextView)view.findViewById(R.id.txt_time);
        		// time is read as an hhmm integer: 930 gives 9 and 30, printed as 09:30.
        		simple_list_time.setText(String.format("%02d:%02d", cur_obj.time / 100, cur_obj.time % 100));

        		TextView txt_content = (TextView)view.findViewById(R.id.txt_content);
        		txt_content.setText(cur_obj.content);
        	}
        }
		return view;
	}
}
