/*
 * Shows a ten-level order book as four arrays of ten TextViews: buy price, buy amount, sell price
 * and sell amount. Construction inflates the layout once and binds the cells. setStockData stores
 * a StockInfo and redraws from it. updateViews formats each level, colors prices against the
 * previous close, and shrinks the font for longer strings. reset blanks every cell, and then
 * updateViews does nothing until new data is set.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_HK10_TenPrice extends LinearLayout {
	public static final String TAG = Ctrl_HK10_TenPrice.class.getSimpleName();
	protected Context context;

	protected View view;
	private StockInfo stockData;
	/**
	 * Each array holds ten cells, level 1 at index 0, and is filled by bindViews; updateViews
	 * writes entry i of the matching StockInfo array into cell i.
	 */
	private TextView []buyPriceViews;
	private TextView []buyAmountViews;
	private TextView []sellPriceViews;
	private TextView []sellAmountViews;

	public Ctrl_HK10_TenPrice(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_HK10_TenPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initView also runs from the constructors, so it can run twice; the view == null guard
		// keeps the layout from being inflated and added a second time, while bindViews simply
		// looks the cells up again.
		initView();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	public void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// With a null parent the inflated view has no layout params until addView assigns
			// defaults, so addView must come before getLayoutParams or lp would be null.
			view = inflater.inflate(R.layout.stockinfo_tenprice, null);
			addView(view);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
		}
		onInitDone();
		bindViews();
	}

	public void bindViews() {
		// Buy cells use the maic ids and sell cells the maij ids, listed level 1 to 10;
		// findViewById searches the inflated child because it was added to this layout.
		TextView []buyPriceViews={(TextView)findViewById(R.id.maic1_price),(TextView)findViewById(R.id.maic2_price),(TextView)findViewById(R.id.maic3_price),
				(TextView)findViewById(R.id.maic4_price),(TextView)findViewById(R.id.maic5_price),(TextView)findViewById(R.id.maic6_price),
				(TextView)findViewById(R.id.maic7_price),(TextView)findViewById(R.id.maic8_price),(TextView)findViewById(R.id.maic9_price),
				(TextView)findViewById(R.id.maic10_price)};
		TextView []buyAmountViews={(TextView)findViewById(R.id.maic1_amount),(TextView)findViewById(R.id.maic2_amount),(TextView)findViewById(R.id.maic3_amount),
				(TextView)findViewById(R.id.maic4_amount),(TextView)findViewById(R.id.maic5_amount),(TextView)findViewById(R.id.maic6_amount),
				(TextView)findViewById(R.id.maic7_amount),(TextView)findViewById(R.id.maic8_amount),(TextView)findViewById(R.id.maic9_amount),
				(TextView)findViewById(R.id.maic10_amount)};
		TextView []sellPriceViews={(TextView)findViewById(R.id.maij1_price),(TextView)findViewById(R.id.maij2_price),(TextView)findViewById(R.id.maij3_price),
				(TextView)findViewById(R.id.maij4_price),(TextView)findViewById(R.id.maij5_price),(TextView)findViewById(R.id.maij6_price),
				(TextView)findViewById(R.id.maij7_price),(TextView)findViewById(R.id.maij8_price),(TextView)findViewById(R.id.maij9_price),
				(TextView)findViewById(R.id.maij10_price)};
		TextView []sellAmountViews={(TextView)findViewById(R.id.maij1_amount),(TextView)findViewById(R.id.maij2_amount),(TextView)findViewById(R.id.maij3_amount),
				(TextView)findViewById(R.id.maij4_amount),(TextView)findViewById(R.id.maij5_amount),(TextView)findViewById(R.id.maij6_amount),
				(TextView)findViewById(R.id.maij7_amount),(TextView)findViewById(R.id.maij8_amount),(TextView)findViewById(R.id.maij9_amount),
				(TextView)findViewById(R.id.maij10_amount)};
		// The fields are replaced only after all four local arrays are built, so they always hold
		// one consistent set of lookups.
		this.buyPriceViews=buyPriceViews;
		this.buyAmountViews=buyAmountViews;
		this.sellPriceViews=sellPriceViews;
		this.sellAmountViews=sellAmountViews;
	}

	public void onInitDone() {
	}

	public void setStockData(StockInfo stockInfo) {
		this.stockData = stockInfo;
		updateViews();
	}

	public void updateViews() {
		// Without data no cell changes, so whatever was last shown, or the reset placeholders,
		// stays visible.
		if (stockData == null) {
			Logger.error(TAG, "updateCtrls--->mStockData == null");
			return;
		}

		String str = new String();
		String tempStr;
		int color;
		// Each price array may hold at most ten entries, because only ten cells exist, and each
		// volume array must be at least as long as its price array.
		for (int i = 0; i < stockData.buyPrices.length; i++) {
			tempStr = PriceFormatter
					.formatPrice(stockData.buyPrices[i], 0, stockData.decimals, stockData.priceUnit);
			buyPriceViews[i].setText(tempStr);
			// The color comes from comparing this level's price with stockData.preClose, so the
			// color of each level depends on the previous close.
			color = PriceFormatter.getPriceColor(stockData.buyPrices[i],
					stockData.preClose);
			buyPriceViews[i].setTextColor(color);

			// longer texts get a smaller font
			int f = (int) getResources().getDimension(R.dimen.font_small);
			if (tempStr.length() >= 4 && tempStr.length() <= 5) {
				f = (int) getResources().getDimension(R.dimen.font_xsmall);
			} else if (tempStr.length() > 5) {
				f = (int) getResources().getDimension(R.dimen.font_xxsmall);
			}
			buyPriceViews[i].setTextSize(f);

			tempStr = PriceFormatter.formatVolume(stockData.buyVolumes[i],
					stockData.volumeDecimals, stockData.volumeUnit, 6, false);
			buyAmountViews[i].setText(tempStr);
			// Amounts are always white, whatever the price direction.
			buyAmountViews[i].setTextColor(Color.WHITE);
			// longer texts get a smaller font
			int k = (int) getResources().getDimension(R.dimen.font_small);
			if (tempStr.length() >= 4 && tempStr.length() <= 5) {
				k = (int) getResources().getDimension(R.dimen.font_xsmall);
			} else if (tempStr.length() > 5) {
				k = (int) getResources().getDimension(R.dimen.font_xxsmall);
			}
			buyAmountViews[i].setTextSize(k);

		}
		// The sell side repeats the buy-side steps with the sell arrays and the maij cells.
		for (int i = 0; i < stockData.sellPrices.length; i++) {
			tempStr = PriceFormatter
					.formatPrice(stockData.sellPrices[i], 0, stockData.decimals, stockData.priceUnit);
			sellPriceViews[i].setText(tempStr);
			color = PriceFormatter.getPriceColor(stockData.sellPrices[i],
					stockData.preClose);
			sellPriceViews[i].setTextColor(color);

			// longer texts get a smaller font
			int f = (int) getResources().getDimension(R.dimen.font_small);
			if (tempStr.length() >= 4 && tempStr.length() <= 5) {
				f = (int) getResources().getDimension(R.dimen.font_xsmall);
			} else if (tempStr.length() > 5) {
				f = (int) getResources().getDimension(R.dimen.font_xxsmall);
			}
			sellPriceViews[i].setTextSize(f);

			tempStr = PriceFormatter.formatVolume(stockData.sellVolumes[i],
					stockData.volumeDecimals, stockData.volumeUnit, 6, false);
			sellAmountViews[i].setText(tempStr);
			sellAmountViews[i].setTextColor(Color.WHITE);

			// longer texts get a smaller font
			int k = (int) getResources().getDimension(R.dimen.font_small);
			if (tempStr.length() >= 4 && tempStr.length() <= 5) {
				k = (int) getResources().getDimension(R.dimen.font_xsmall);
			} else if (tempStr.length() > 5) {
				k = (int) getResources().getDimension(R.dimen.font_xxsmall);
			}
			sellAmountViews[i].setTextSize(k);
		}
	}

	/**
	 * Blanks every price and amount cell, so a new stock never shows the old levels, then runs the
	 * onReset hook.
	 */
	public void reset() {
		// Clearing stockData makes a later updateViews call log and return instead of redrawing
		// the previous stock.
		stockData = null;
		// All four arrays are grouped so that one loop blanks all forty cells; the null check
		// skips any id the layout does not contain.
		TextView[][] rows = { buyPriceViews, buyAmountViews, sellPriceViews, sellAmountViews };
		for (int r = 0; r < rows.length; r++) {
			for (int i = 0; i < rows[r].length; i++) {
				if (rows[r][i] != null) {
					rows[r][i].setText("----");
					rows[r][i].setTextColor(Color.WHITE);
				}
			}
		}
		onReset();
	}

	/**
	 * Empty hook, like onInitDone; a subclass can override it to add its own reset steps.
	 */
	public void onReset() {
	}
}
