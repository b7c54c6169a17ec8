/*
 * Supplies rows for the price alarm edit list, each showing an item's code and name with a delete
 * button. Row views are reused through convertView. Each bind resets the delete button's tag to
 * the row position, so PriceAlarmDeleteClickListener reports the right row.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.data.PriceAlarmItem;
import obnonia.qlmobile.datong.R;

 public class PriceAlarmEditAdapter extends   BaseAdapter {
	final System_PriceAlarmEdit activity;
	/**
	 * Held by reference. PriceAlarmEditHandler removes from activity.items before calling
	 * notifyDataSetChanged, so the rows match only if this is the same list.
	 */
	private ArrayList items;
    /** Remember our context so we can use it when constructing views. */
    protected Context context;
     
    private int selectedPosition = 0;      //定位下标
    
    /**
     * One listener serves every row; the tag tells the rows apart.
     */
    private View.OnClickListener mDetailListener = new PriceAlarmDeleteClickListener(this);

    
    
    
    public PriceAlarmEditAdapter(System_PriceAlarmEdit a,Context context,ArrayList it) {
    	activity=a;
    	this.context=context;
        this.items =it;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they shift after a removal.
        return position;
    }

    
    public View getView(int position, View convertView, ViewGroup parent) {
			
    // When items is null, no view is returned.
    if(items ==null) return null;
    View view = convertView;
    if(view==null) {

    view = LinearLayout.inflate(this.context, R.layout.hq_list_item_pricealarm_2, null);
    }
       PriceAlarmItem stock =( PriceAlarmItem)items.get(position);
    // A null item leaves a reused view's old contents in place.
    if(stock != null){
        Button delButton = (Button)view.findViewById(R.id.delete);
        if(delButton != null){
        delButton.setOnClickListener(mDetailListener);
        // The tag is reset on every bind because a recycled row may still carry another position.
        delButton.setTag(position);
        }

        ImageView img = (ImageView)view.findViewById(R.id.iconimg);
        // The icon is hidden on every bind.
        img.setVisibility(View.GONE);
        //图片...
        
        TextView text = (TextView)view.findViewById(R.id.code);
        text.setText(stock.code);
        //代码
        text = (TextView)view.findViewById(R.id.name);
        text.setText(stock.name);
        //名称
    }

    return view;
  }
}
