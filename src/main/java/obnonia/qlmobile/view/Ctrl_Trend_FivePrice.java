/*
 * Shows five levels of bid and ask prices and volumes plus the high and low price for one stock.
 * It must be inflated from XML: onFinishInflate binds the child TextViews into four five-entry
 * arrays, and only after that can setStockData be called, since updateCtrls writes straight into
 * those views. Each price is formatted and coloured against the previous close, and every price
 * and volume text gets a smaller font as it grows longer.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_Trend_FivePrice extends LinearLayout {
	public static final String TAG = Ctrl_Trend_FivePrice.class.getSimpleName();


	protected Context context;
	
	private TextView[] bidPriceViews;
	private TextView[] bidAmountViews;
	private TextView[] askPriceViews;
	private TextView[] askAmountViews;
	private TextView highPriceView;
	private TextView lowPriceView;

	public Ctrl_Trend_FivePrice(Context context) {
		super(context);
		this.context = context;
	}
	public Ctrl_Trend_FivePrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
	    // Children exist only once inflation has finished, so views are bound here and not in the
	    // constructors; an instance built in code alone never calls findViews.
	    super.onFinishInflate();
	    initView();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top,int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	public void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		initExtra();
		findViews();
	}

	public void findViews() {
		// Index 0 holds the first level and index 4 the fifth, lining up with the same index in
		// the stock's bid and ask arrays.
		TextView[] bidPs ={(TextView)findViewById(R.id.maic1_price), (TextView)findViewById(R.id.maic2_price), (TextView)findViewById(R.id.maic3_price), (TextView)findViewById(R.id.maic4_price), (TextView)findViewById(R.id.maic5_price)};
		TextView[] bidAs = {(TextView)findViewById(R.id.maic1_amount), (TextView)findViewById(R.id.maic2_amount), (TextView)findViewById(R.id.maic3_amount), (TextView)findViewById(R.id.maic4_amount), (TextView)findViewById(R.id.maic5_amount)};
		TextView[] askPs = {(TextView)findViewById(R.id.maij1_price), (TextView)findViewById(R.id.maij2_price), (TextView)findViewById(R.id.maij3_price), (TextView)findViewById(R.id.maij4_price), (TextView)findViewById(R.id.maij5_price)};
		TextView[] askAs = {(TextView)findViewById(R.id.maij1_amount), (TextView)findViewById(R.id.maij2_amount), (TextView)findViewById(R.id.maij3_amount), (TextView)findViewById(R.id.maij4_amount), (TextView)findViewById(R.id.maij5_amount)};
		bidPriceViews = bidPs;
		bidAmountViews = bidAs;
		askPriceViews = askPs;
		askAmountViews = askAs;
		
		highPriceView = (TextView)findViewById(R.id.zuigao);
		lowPriceView = (TextView)findViewById(R.id.zuidi);
		
	}

	/**
	 * Empty hook, run before findViews.
	 */
	public void initExtra() {
		
	}
	
	private StockInfo stockData;
	
	public void setStockData(StockInfo stockData) {
		this.stockData = stockData;
		updateCtrls();
	}
	
	public void updateCtrls() {
		// With no data the views keep whatever they showed before.
		if(stockData == null)
		{
			Logger.error(TAG, "updateCtrls--->mStockData == null");
		}
		else {
			String strBidprice = new String();
			// The loop runs to the length of the stock's arrays while each view array has five
			// entries, so the stock data must hold at most five levels.
			for(int i = 0; i < stockData.bidPrices.length; i++) {
				// Bid and ask prices pass 0 where high and low pass priceUnit.
				strBidprice = PriceFormatter.formatPrice(stockData.bidPrices[i], 0, stockData.decimals, stockData.priceScale);
				bidPriceViews[i].setText(strBidprice);
				bidPriceViews[i].setTextColor(PriceFormatter.getPriceColor(stockData.bidPrices[i], stockData.preClose));
				//根据字长修改文字大小
				int fontSize = (int) getResources().getDimension(R.dimen.font_small);
				// Texts under four characters keep font_small; four or five use font_xsmall and
				// six or more font_xxsmall, so "12.34" drops one size and "123.45" two.
				if(strBidprice.length() >= 4 && strBidprice.length() <= 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall);
				} else if(strBidprice.length() > 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
				}
				bidPriceViews[i].setTextSize(fontSize);
				
				// The same string variable now holds the volume text, whose own length sets its
				// font size the same way.
				strBidprice  = PriceFormatter.formatVolume(stockData.bidVols[i], stockData.volumeUnit, stockData.volumeScale, 6, false);
				bidAmountViews[i].setText(strBidprice);
				bidAmountViews[i].setTextColor(Color.WHITE);//TODO 暂时百分百是白色
				//根据字长修改文字大小
				fontSize = (int) getResources().getDimension(R.dimen.font_small);
				if(strBidprice.length() >= 4 && strBidprice.length() <= 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall);
				} else if(strBidprice.length() > 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
				}
				bidAmountViews[i].setTextSize(fontSize);
			}
			
			// The ask side repeats the bid logic with askPrices and askVols.
			for(int i = 0; i < stockData.askPrices.length; i++) {
				strBidprice = PriceFormatter.formatPrice(stockData.askPrices[i], 0, stockData.decimals, stockData.priceScale);
				askPriceViews[i].setText(strBidprice);
				askPriceViews[i].setTextColor(PriceFormatter.getPriceColor(stockData.askPrices[i], stockData.preClose));
				//根据字长修改文字大小
				int fontSize = (int) getResources().getDimension(R.dimen.font_small);
				if(strBidprice.length() >= 4 && strBidprice.length() <= 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall);
				} else if(strBidprice.length() > 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
				}
				askPriceViews[i].setTextSize(fontSize);
				
				strBidprice = PriceFormatter.formatVolume(stockData.askVols[i], stockData.volumeUnit, stockData.volumeScale, 6, false);
				askAmountViews[i].setText(strBidprice);
				askAmountViews[i].setTextColor(Color.WHITE);//TODO 暂时百分百是白色
				//根据字长修改文字大小
				fontSize = (int) getResources().getDimension(R.dimen.font_small);
				if(strBidprice.length() >= 4 && strBidprice.length() <= 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xsmall);
				} else if(strBidprice.length() > 5) {
					fontSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
				}
				askAmountViews[i].setTextSize(fontSize);
			}
			
			// High and low are coloured against preClose like the levels but keep their font size.
			highPriceView.setText(PriceFormatter.formatPrice(stockData.highPrice, stockData.priceUnit, stockData.decimals, stockData.priceScale));
			highPriceView.setTextColor(PriceFormatter.getPriceColor(stockData.highPrice, stockData.preClose));
			lowPriceView.setText(PriceFormatter.formatPrice(stockData.lowPrice, stockData.priceUnit, stockData.decimals, stockData.priceScale));
			lowPriceView.setTextColor(PriceFormatter.getPriceColor(stockData.lowPrice, stockData.preClose));
			
		}
	}
	
	
}
