/*
 * Adapter that lists BrokerItem entries by name for System_QSYYBList, inflating a row layout or
 * reusing the recycled one. Item ids are simply the positions, and each bound row has its content
 * centred vertically.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.datong.R;

public class QSYYBAdapter extends BaseAdapter {
	final System_QSYYBList yybList;
	protected Context context;
    private int selectedIndex = 0;
    private ArrayList items = null;

    public QSYYBAdapter(System_QSYYBList yybList, Context context, ArrayList items) {
		super();
		this.yybList = yybList;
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

    public View getView(int position, View convertView, ViewGroup parent) {
    	
		View view = null;
        // A null items list yields a null view.
        if (items != null) {
            if (convertView == null) {
                view = LinearLayout.inflate(context, R.layout.hq_list_item_qsyyb, null);
            } else {
            	view = convertView;
            }

        	BrokerItem obj = (BrokerItem)items.get(position);

        	// The cast on the row root requires the layout's root to be a LinearLayout. Gravity is
        	// reapplied on every bind, including recycled rows.
        	if (obj != null) {
        		TextView txtName = (TextView)view.findViewById(R.id.simple_list_item_name);       				
        		txtName.setText(obj.name);

                ((LinearLayout)view).setVerticalGravity(Gravity.CENTER);
        	}
        }
		return view;
	}
}
