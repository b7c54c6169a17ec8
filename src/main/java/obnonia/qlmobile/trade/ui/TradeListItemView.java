/*
 * Draws one trade list row: setData rebuilds every cell from a TradeItemList on each call, the
 * first cell into the fixed part and the others into the scrolling part. setSize lets the list fix
 * the row size, and getItemDetail returns the detail button so callers can reach it.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

/**
 * Row view of the trade lists: the first cell stays fixed (item1), the others sit in the part that
 * scrolls sideways with the list header (head), and a detail button at the end opens the record.
 */
public class TradeListItemView extends LinearLayout {
	private final Context context;
	private LinearLayout fixedPart;
	private LinearLayout scrollPart;
	private Button detailButton;

	public TradeListItemView(QLMobile app, Context context, int listType) {
		super(context);
		this.context = context;
		View row = LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, this);
		fixedPart = (LinearLayout) row.findViewById(R.id.item1);
		scrollPart = (LinearLayout) row.findViewById(R.id.head);
		detailButton = new Button(context);
		detailButton.setText("详细");
		// An unfocusable button lets taps on the row still reach the list's item click listener.
		detailButton.setFocusable(false);
		addView(detailButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	// 显示一行：第一格固定，其余可横向滚动
	public void setData(TradeItemList data) {
		fixedPart.removeAllViews();
		scrollPart.removeAllViews();
		int scrollWidth = 0;
		// Stops at the first null item; widths 80, 60 and 70 give a fixed cell of 80 and a
		// scrolling part 130 wide.
		for (int i = 0; data.getItem(i) != null; i++) {
			TradeItem item = data.getItem(i);
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setText(item.value);
			cell.setTextColor(item.color);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item.width, LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				fixedPart.addView(cell, lp);
			} else {
				scrollPart.addView(cell, lp);
				scrollWidth += item.width;
			}
		}
		// Needs head to have LinearLayout params; its width is set to the summed widths of the
		// scrolling cells.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollPart.getLayoutParams();
		lp.width = scrollWidth;
		scrollPart.setLayoutParams(lp);
	}

	// 行的尺寸；0 表示不改
	public void setSize(int width, int height) {
		// Zero keeps match-parent width or wrap-content height; when both are zero the row's
		// params stay untouched.
		if (width > 0 || height > 0) {
			setLayoutParams(new android.widget.AbsListView.LayoutParams(
					width > 0 ? width : LayoutParams.MATCH_PARENT, height > 0 ? height : LayoutParams.WRAP_CONTENT));
		}
	}

	public View getItemDetail() {
		return detailButton;
	}
}
