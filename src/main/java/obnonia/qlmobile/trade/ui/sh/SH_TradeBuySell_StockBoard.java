/*
 * Builds a twelve-row depth board in code and fills it from either a quote query row or a
 * StockInfo. init creates each row as three equal-weight cells (label, price, volume), shares one
 * click listener across all rows, and then copies the rows and price cells into the named fields
 * that topPrices and bottomPrices read back. update and setStock both write the sell block in
 * reverse, so sell one sits next to buy one, while clear resets the cells to placeholders. Quote
 * results reach update through onQuoteResult, and each click restarts a 300 ms timer.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.PriceFormatter;

/*
 * 五档行情板：卖五至卖一在上，买一至买五在下，再加涨停、跌停两行。
 * 点击一行把该价格交给买卖下单界面。
 * 数据来自证券行情应答[146,20]：买一至买五价 40-44、量 45-49，卖一至卖五价 50-54、量 55-59，
 * 涨停 29、跌停 30；或来自行情的 StockInfo。
 */
public class SH_TradeBuySell_StockBoard extends LinearLayout {
	private static final String[] TOP_LABELS = { "卖五", "卖四", "卖三", "卖二", "卖一" };
	private static final String[] BOTTOM_LABELS = { "买一", "买二", "买三", "买四", "买五" };

	Context context;
	Handler handler = new StockBoardHandler(this);
	SH_TradeBuySell_SendOrder_Base priceListener;
	Timer clickTimer;
	View selectedView;
	boolean grayRow;

	View topRow1, topRow2, topRow3, topRow4, topRow5;
	TextView topPrice1, topPrice2, topPrice3, topPrice4, topPrice5;
	View bottomRow1, bottomRow2, bottomRow3, bottomRow4, bottomRow5;
	TextView bottomPrice1, bottomPrice2, bottomPrice3, bottomPrice4, bottomPrice5;
	View extraRow1, extraRow2;
	TextView extraPrice1, extraPrice2;

	/**
	 * Volume cells of the sell and buy blocks, indexed like topPrices and bottomPrices; the two
	 * limit rows have volume cells but no reference to them.
	 */
	private final TextView[] topVolumes = new TextView[5];
	private final TextView[] bottomVolumes = new TextView[5];

	public SH_TradeBuySell_StockBoard(Context context) {
		super(context);
		init(context);
	}

	public SH_TradeBuySell_StockBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		View.OnClickListener listener = new StockBoardPriceClickListener(this);
		// Rows 0-4 are sell five to sell one, 5-9 buy one to buy five, 10 the upper limit and 11
		// the lower limit.
		TextView[] prices = new TextView[12];
		View[] rows = new View[12];
		for (int i = 0; i < 12; i++) {
			String label = i < 5 ? TOP_LABELS[i] : (i < 10 ? BOTTOM_LABELS[i - 5] : (i == 10 ? "涨停" : "跌停"));
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			// Gray and white alternate over all twelve rows, as the click listener expects.
			if (i % 2 == 0)
				row.setBackgroundColor(Color.rgb(0xcc, 0xcc, 0xcc));
			// Zero width with weight 1 splits each row into three equal columns.
			row.addView(cell(label), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			prices[i] = cell("---");
			row.addView(prices[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			TextView volume = cell("");
			row.addView(volume, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			if (i < 5)
				topVolumes[i] = volume;
			else if (i < 10)
				bottomVolumes[i - 5] = volume;
			row.setOnClickListener(listener);
			addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			rows[i] = row;
		}
		topRow1 = rows[0]; topRow2 = rows[1]; topRow3 = rows[2]; topRow4 = rows[3]; topRow5 = rows[4];
		topPrice1 = prices[0]; topPrice2 = prices[1]; topPrice3 = prices[2]; topPrice4 = prices[3]; topPrice5 = prices[4];
		bottomRow1 = rows[5]; bottomRow2 = rows[6]; bottomRow3 = rows[7]; bottomRow4 = rows[8]; bottomRow5 = rows[9];
		bottomPrice1 = prices[5]; bottomPrice2 = prices[6]; bottomPrice3 = prices[7]; bottomPrice4 = prices[8]; bottomPrice5 = prices[9];
		extraRow1 = rows[10]; extraRow2 = rows[11];
		extraPrice1 = prices[10]; extraPrice2 = prices[11];
	}

	private TextView cell(String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(Color.BLACK);
		return view;
	}

	/**
	 * Built on each call from the fields, index 0 being sell five, so it holds whatever init
	 * assigned.
	 */
	private TextView[] topPrices() {
		return new TextView[] { topPrice1, topPrice2, topPrice3, topPrice4, topPrice5 };
	}

	private TextView[] bottomPrices() {
		return new TextView[] { bottomPrice1, bottomPrice2, bottomPrice3, bottomPrice4, bottomPrice5 };
	}

	// 设置接收所点价格的买卖界面
	public void setBuySellView(SH_TradeBuySell_SendOrder_Base view) {
		this.priceListener = view;
	}

	// 清空行情
	public void clear() {
		// Only the ten depth rows have their volume cells cleared; the limit rows show a price
		// only.
		for (int i = 0; i < 5; i++) {
			topPrices()[i].setText("---");
			bottomPrices()[i].setText("---");
			topVolumes[i].setText("");
			bottomVolumes[i].setText("");
		}
		extraPrice1.setText("---");
		extraPrice2.setText("---");
	}

	// 显示证券行情[146,20]的当前行
	public void update(QueryResult result) {
		// The top block runs from sell five down to sell one.
		for (int i = 0; i < 5; i++) {
			// Example: i = 0 writes sell one (field 50, volume 55) into index 4, the 卖一 row; i = 4
			// writes sell five (field 54) into index 0. Blank or null prices become "---"; volumes
			// are written as given.
			topPrices()[4 - i].setText(text(result.getString(50 + i)));
			topVolumes[4 - i].setText(result.getString(55 + i));
			bottomPrices()[i].setText(text(result.getString(40 + i)));
			bottomVolumes[i].setText(result.getString(45 + i));
		}
		extraPrice1.setText(text(result.getString(29)));
		extraPrice2.setText(text(result.getString(30)));
	}

	// 显示行情的五档
	public void setStock(StockInfo stock) {
		for (int i = 0; i < 5; i++) {
			// askPrices[0] is sell one and goes to the bottom of the sell block, as in update.
			topPrices()[4 - i].setText(PriceFormatter.formatPrice(stock.askPrices[i], 0, stock.decimals));
			topVolumes[4 - i].setText(String.valueOf(stock.askVols[i]));
			bottomPrices()[i].setText(PriceFormatter.formatPrice(stock.bidPrices[i], 0, stock.decimals));
			bottomVolumes[i].setText(String.valueOf(stock.bidVols[i]));
		}
		extraPrice1.setText(PriceFormatter.formatPrice(stock.upperLimit, 0, stock.decimals));
		extraPrice2.setText(PriceFormatter.formatPrice(stock.lowerLimit, 0, stock.decimals));
	}

	private static String text(String value) {
		return value == null || value.length() == 0 ? "---" : value;
	}

	/**
	 * msg.obj must be a QueryResult, or the cast throws.
	 */
	void onQuoteResult(Message msg) {
		update((QueryResult) msg.obj);
	}

	// 点选高亮在 0.3 秒后撤去
	void startHighlightTimer() {
		// Cancelling the old timer discards its pending task, so repeated clicks leave a single
		// task pending, due 300 ms after the last click.
		if (clickTimer != null)
			clickTimer.cancel();
		clickTimer = new Timer();
		clickTimer.schedule(new StockBoardRefreshTask(this), 300);
	}
}
