/*
 * Stacks an optional header row above a ListView in a vertical LinearLayout. The attribute
 * constructor fixes the header string array and the list layout id. onFinishInflate reads the
 * header names, adds the header view only when a header layout id is set, and adds a ListView
 * whose HeaderListAdapter is built with this view. Every onLayout pass writes the header names
 * into the header's text views, centred in brown.
 */
package obnonia.qlmobile.view.fund;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class HeaderListView extends LinearLayout{
	
	private View headerView;
	private ListView listView;
	ArrayList list;
	private HeaderListAdapter adapter;
	
	private String[] headerNames;
	private Context context;
	private int headerArrayId;
	private int headerLayoutId;
	int listLayoutId;
	/**
	 * There are nine text view ids, so headerNames may hold at most nine entries, or onLayout goes
	 * out of bounds.
	 */
	int[] idsArray = {R.id.simple_item_0, R.id.simple_item_1, R.id.simple_item_2, 
					  R.id.simple_item_3, R.id.simple_item_4, R.id.simple_item_5, 
					  R.id.simple_item_6, R.id.simple_item_7, R.id.simple_item_8};
	
	public HeaderListAdapter getAdapter() {
		return adapter;
	}
	
	 /**
	  * This constructor only sets the orientation. The resource ids stay 0 and the context field
	  * stays unset.
	  */
	 public HeaderListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Context context2 = getContext();
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // headerLayoutId is 0, so no header view is added and onLayout skips the labelling.
        // listLayoutId is non-zero, so the ListView is created.
        headerArrayId = R.array.listhead_3;
        headerLayoutId = 0;
        listLayoutId = R.layout.shiji_headlistview_3;
        setOrientation(VERTICAL);
        this.context = getContext();
    }
	
	@Override
	protected void onFinishInflate() {	
		super.onFinishInflate();
		
        // These params apply only to the header view: full width, wrapped height and 15 px top and
        // bottom margins.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = 15;
        param.bottomMargin = 15;
        headerNames = getResources().getStringArray(headerArrayId);
        
        if(headerLayoutId != 0) { 
            this.headerView = LayoutInflater.from(context).inflate(headerLayoutId, null);
        	addView(headerView, param);
        }
        
        // listLayoutId is only checked for non-zero; it is not inflated here. list is created
        // before the adapter that is built with this view.
        if(listLayoutId != 0) {
        	list = new ArrayList();
        	adapter = new HeaderListAdapter(this, context);
        	listView = new ListView(context);
        	// With a transparent cache colour hint, the background shows through while
        	// scrolling.
        	listView.setCacheColorHint(Color.TRANSPARENT);
        	listView.setSelector(R.drawable.list_bg); 
        	listView.setAdapter(adapter);
        	addView(listView);
        }
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Logger.print("-----------------------onLayout----------------------------");
		// The header texts are rewritten on every layout pass, so a change to headerNames or the
		// ids shows on the next layout.
		if(headerView != null ) {
	    	for(int i=0; i<headerNames.length; i++) {
	    		TextView txtView = (TextView) headerView.findViewById(idsArray[i]);
	    		txtView.setText(headerNames[i]);
	    		txtView.setGravity(Gravity.CENTER);
	    		txtView.setTextColor(TradeColors.COLOR_BROWN);
	    	}
		}
		
	}	

	public int[] getIds() {
		return idsArray;
	}
	
	/**
	 * The array passed in must have an id for each header name, because onLayout indexes it by
	 * header position.
	 */
	public void setIds(int[] ids) {
		this.idsArray = ids;
	}
	
	public ArrayList getList() {
		return list;
	}
	
	public void setList(ArrayList list) {
		this.list = list;
	}
}
