/*
 * Cycles through one row per market index in a ViewFlipper, showing each index's name, price,
 * change, change rate, volume and up and down counts. setItems builds the rows once and starts
 * flipping. bindItems later fills in the numbers for those same rows by position. A tap on a row
 * is mapped back to its StockInfo and passed to the listener set with setOnItemClickListener.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.PriceFormatter;

/**
 * 行情报价的跑马灯，用来显示指数信息。
 */
public class IndexMarqueeView extends LinearLayout implements OnClickListener {

	private ViewFlipper flipper;
	private View[] itemViews;
	private int itemCount;
	private Context context;
	private ArrayList dataList;
	private OnHqItemSelectListener itemClickListener;
	
	public IndexMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public IndexMarqueeView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The flipper is looked up only here, so it is found only when this view is inflated from
		// a layout that contains index_flipper. Otherwise it stays null and startFlipping does
		// nothing.
		findFlipper();
	}
	
	private void findFlipper() {
		flipper = (ViewFlipper) findViewById(R.id.index_flipper);
	}
	
	/**
	 * Each list element must be a StockInfo. Rows are appended to the flipper, and any existing
	 * children stay in place.
	 */
	public void setItems(ArrayList array) {
		dataList = array;
		itemCount = array.size();
		itemViews = new View[itemCount];
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i = 0; i < itemCount; i++) {
			itemViews[i] = inflater.inflate(R.layout.index_marquee_item, null);
			TextView text = (TextView) itemViews[i].findViewById(R.id.index_item_name);
			StockInfo si = (StockInfo) array.get(i);
			text.setText(si.name);
			itemViews[i].setOnClickListener(this);
			flipper.addView(itemViews[i]);
		}
		startFlipping();
	}
	
	public void startFlipping() {
		if(flipper != null) {
			flipper.setInAnimation(context, R.anim.push_up_in);
			flipper.setOutAnimation(context, R.anim.push_up_out);
			// Rows change every 3000 ms using the push-up in and out animations.
			flipper.setFlipInterval(3000);
			flipper.startFlipping();
		}
	}
	
	/**
	 * Reads only the first itemCount elements. setItems must already have run, and the list must
	 * hold at least that many StockInfo entries in the same order as the rows.
	 */
	public void bindItems(final ArrayList array) {
		for(int i = 0; i < itemCount; i++) {
			StockInfo si = (StockInfo) array.get(i);
			int color = PriceFormatter.getPriceColor(si.nowPrice, si.preClose);
			
			TextView item1 = (TextView) itemViews[i].findViewById(R.id.index_item_1);
			String item1Text = "";
			item1Text = PriceFormatter.formatPrice(si.nowPrice, si.nowPrice, si.decimals);
			item1.setText(item1Text);
			item1.setTextColor(color);
			
			TextView item2 = (TextView) itemViews[i].findViewById(R.id.index_item_2);
			String item2Text = "";
			// The plus sign is added only when nowPrice is above preClose.
			String item2Sign = (si.nowPrice > si.preClose) ? "+" : "";
			// A nowPrice of zero or less shows "----" for change, rate, volume and the counts. The
			// price field above is filled either way.
			if(si.nowPrice > 0) {
				item2Text = (item2Sign + PriceFormatter.formatPrice(si.nowPrice - si.preClose, si.nowPrice, si.decimals));
			} else {
				item2Text = "----";
			}
			item2.setText(item2Text);
			item2.setTextColor(color);
			
			TextView item3 = (TextView) itemViews[i].findViewById(R.id.index_item_3);
			String item3Text = "";
			String item3Sign = (si.nowPrice > si.preClose) ? "+" : "";
			if(si.nowPrice > 0) {
				item3Text = (item3Sign + PriceFormatter.formatChange(si.nowPrice - si.preClose, si.preClose, si.nowPrice, true, true));
			} else {
				item3Text = "----";
			}
			item3.setText(item3Text);
			item3.setTextColor(color);
			
			TextView item4 = (TextView) itemViews[i].findViewById(R.id.index_item_4);
			String item4Text = "";
			if(si.nowPrice > 0) {
				item4Text = PriceFormatter.formatVolume(si.volume, si.market, 100, 6, false);
			} else {
				item4Text = "----";
			}
			item4.setText(item4Text);
			
			LinearLayout layout5 = (LinearLayout) itemViews[i].findViewById(R.id.layout_updown);
			
			TextView item5 = (TextView) layout5.findViewById(R.id.index_item_5);
			String item5Text = "";
			if(si.nowPrice > 0) {
				item5Text = si.upCount + "\u2191";
				item5.setTextColor(ChartColors.upColor);
			} else {
				item5Text = "----";
				item5.setTextColor(Color.WHITE);
			}
			item5.setText(item5Text);
			
			TextView item6 = (TextView) layout5.findViewById(R.id.index_item_6);
			String item6Text = "";
			if(si.nowPrice > 0) {
				item6Text = si.downCount + "\u2193";
				item6.setTextColor(ChartColors.FALL_COLOR);
			} else {
				item6Text = "----";
				item6.setTextColor(Color.WHITE);
			}
			item6.setText(item6Text);
			
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. A view that is not one of the rows leaves the index at
		// -1, and nothing is reported.
		int itemIndex = -1;
		for(int i = 0; i < itemCount; i++) {
			if(v == itemViews[i]) {
				itemIndex = i;
				break;
			}
		}
		if(itemIndex > -1 && itemClickListener != null) {
			// The StockInfo comes from the list given to setItems, not from the one given to
			// bindItems.
			itemClickListener.onItemSelected((StockInfo) dataList.get(itemIndex));
		}
	}
	
	public void setOnItemClickListener(OnHqItemSelectListener listener) {
		itemClickListener = listener;
	}
}
