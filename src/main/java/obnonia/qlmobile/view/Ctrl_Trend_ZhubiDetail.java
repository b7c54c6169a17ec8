/*
 * Shows the ten newest trades as a fixed grid of ten rows by three TextViews, which initView
 * builds once. setData reads the trade list from its end, so the latest trade lands in row 0. For
 * each trade it formats the time, the price (colored against the previous close) and the volume
 * with a direction mark. Each row is a ZhubiTriple of text-and-color entries that show copies into
 * the cells. Rows with no trade get an unfilled triple, which overwrites whatever the row showed
 * before.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.data.MinuteTick;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.TextUtil;

/**
 * 逐笔明细：走势图右侧面板的一页，最新的成交在最上面，每行是时间、成交价、成交量。
 */
public class Ctrl_Trend_ZhubiDetail extends LinearLayout {
	public static final String TAG = Ctrl_Trend_ZhubiDetail.class.getSimpleName();

	/** 显示的行数 */
	private static final int ROW_COUNT = 10;

	protected Context context;
	private TextView[][] cells;

	public Ctrl_Trend_ZhubiDetail(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_Trend_ZhubiDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		// Indexed [row][column]: column 0 is the time, 1 the price and 2 the volume.
		cells = new TextView[ROW_COUNT][3];
		for (int i = 0; i < ROW_COUNT; i++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (int j = 0; j < 3; j++) {
				TextView cell = new TextView(context);
				cell.setGravity(j == 2 ? Gravity.RIGHT : Gravity.CENTER);
				cell.setTextSize(12);
				// Zero width with weight 1 splits each row into three equal columns.
				row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				cells[i][j] = cell;
			}
			addView(row, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 用成交列表（MinuteTick，最新的在末尾）刷新各行；没有成交的行显示 "----"。
	 */
	public void setData(StockInfo stockData, ArrayList items) {
		for (int i = 0; i < ROW_COUNT; i++) {
			// A new triple for every row, so a row past the end of the data carries nothing over
			// from an earlier row.
			ZhubiTriple row = new ZhubiTriple(this);
			if (i < items.size()) {
				// With 25 ticks, row 0 reads item 24 and row 9 reads item 15.
				MinuteTick tick = (MinuteTick) items.get(items.size() - 1 - i);
				row.setFirst(new ZhubiEntry(this, TextUtil.formatTime(tick.time), Color.GRAY));
				row.setSecond(new ZhubiEntry(this,
						PriceFormatter.formatPrice(tick.price, stockData.priceMode, stockData.decimals),
						PriceFormatter.getPriceColor(tick.price, stockData.preClose)));
				String volume = PriceFormatter.formatVolume((long) tick.volume,
						stockData.volumeUnit, stockData.volumeDecimals, true);
				// 0 是主动买，1 是主动卖，其他为中性盘
				if (tick.direction == 0) {
					row.setThird(new ZhubiEntry(this, volume + "↑", ChartColors.upColor));
				} else if (tick.direction == 1) {
					row.setThird(new ZhubiEntry(this, volume + "↓", ChartColors.FALL_COLOR));
				} else {
					row.setThird(new ZhubiEntry(this, volume + "◆", Color.WHITE));
				}
			}
			show(cells[i][0], row.getFirst());
			show(cells[i][1], row.getSecond());
			show(cells[i][2], row.getThird());
		}
	}

	private void show(TextView cell, ZhubiEntry entry) {
		cell.setText(entry.getText());
		// A value of 0 is the fully transparent Android color, so it is shown as white instead.
		cell.setTextColor(entry.getValue() == 0 ? Color.WHITE : entry.getValue());
	}
}
