/*
 * Draws a candlestick chart of price bars, with moving-average lines, in an upper area, and one
 * switchable indicator in a lower area: volume or amount, MACD, KDJ, RSI, open interest, main
 * interest, funds or activity. The bars come from the owning KLineView's app object. reloadData
 * fetches them and fills the average arrays, and getShowNum picks the visible window (startIndex,
 * visibleCount) from the chart width and bar pitch. onDraw goes through drawChart: grid, candles,
 * the lower chart chosen by owner.chartType, then the crosshair. Every draw step shares the layout
 * fields set by computeLayout, which must run before getShowNum; onLayout calls them in that
 * order. Touch, move, scroll and scale handlers change owner.cursor, owner.chartType, startIndex
 * or barWidth, then invalidate.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import obnonia.qlmobile.data.KLineData;
import obnonia.qlmobile.data.MaLine;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.Indicator;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.TextUtil;

	/*------------------------------------------------------------------------------------------------------------------------------
	 Description：Draw the Candle graph and line graph 
	 ------------------------------------------------------------------------------------------------------------------------------*/
	public class KLine extends View {
	
		/**
		 * Raw list of KLineData records taken from owner.app in reloadData; every draw method
		 * casts its elements back to KLineData.
		 */
		private ArrayList klineList;
		/**
		 * Record count reported by owner.app; drawChart compares it with klineList.size() and
		 * reloads when they differ.
		 */
		private int dataCount;
		/**
		 * Number of bar slots that fit in the chart width at the current pitch, set by getShowNum;
		 * onScrollLine uses it as the upper limit for startIndex.
		 */
		private int visibleCapacity;
		/**
		 * Index of the leftmost drawn bar. -1 means not placed yet, so the next getShowNum anchors
		 * the window to the newest bars.
		 */
		private int startIndex;

		/**
		 * Parent view that holds the state shared with this chart: cursor, crosshair flag,
		 * chartType, period, format, side and drawMode.
		 */
		final KLineView owner;

		/**
		 * One entry per drawn average line. A zero in values marks a bar with too few earlier
		 * bars, and the range scan in drawMainChart skips those zeros.
		 */
		private MaLine[] maLines;
		/**
		 * Number of average lines built in the constructor and read by drawMainChart; it must not
		 * exceed the six entries of the period, color and label arrays.
		 */
		private static final int MA_COUNT = 3;
		
		/**
		 * Horizontal pixels between bars; the bar pitch barWidth + barGap sets every x position.
		 */
		private int barGap 		= 2;
		/**
		 * Candle width in pixels. onScaleLine changes it in steps of 2 within 1..25, so from 5 it
		 * takes the odd widths 1, 3, ..., 25.
		 */
		private int barWidth 	= 5;
		/**
		 * One eighth of the height between mainTop and subBottom, less rowGap. The candle area
		 * spans six rows and the indicator area two.
		 */
		private double rowHeight;

		// Space between rows
		private int rowGap = 0; 
		/**
		 * Used both as a raw Paint text size and, through dpToPx, as the row gap and label offset.
		 */
		private int textSize = 10;

		// Price range of the visible bars
		private int maxPrice;
		/**
		 * Both ends are zeroed in reloadData and recomputed by drawMainChart each frame; the
		 * indicator methods keep their own ranges.
		 */
		private int minPrice;

		/**
		 * Bars actually drawn from startIndex: no more than visibleCapacity and no more than
		 * dataCount - startIndex.
		 */
		private int visibleCount;
	
		/**
		 * Top and bottom y of the candle area; price labels, candles and average lines are scaled
		 * between them.
		 */
		private int mainTop;
		private int mainBottom;

		/**
		 * Top and bottom y of the indicator area, two rows tall; each indicator scales its values
		 * into this band.
		 */
		private int subTop;
		private int subBottom;

		/**
		 * Width of the left price-label column and x of the left border; labels are right-aligned
		 * 2 px inside it.
		 */
		private int priceLabelWidth;
		/**
		 * Right border of both areas, 5 px inside the view's right edge.
		 */
		private int chartRight;
		/**
		 * 14 dp; mainTop sits half of it below the top of the view.
		 */
		private int headerHeight=0;

		private int defaultColor = ChartColors.defaultColor;
		private int backColor = Color.BLACK;

		private Bitmap redUpBitmap = null;
		private Bitmap greenDownBitmap = null;

		// Set by a scroll so that the following touch-up is ignored
		private boolean scrolled = false;

		/**
		 * View box saved in onLayout; computeLayout and getClientHalfWidth read it.
		 */
		Rect bounds = new Rect();

		/**
		 * Shared paints whose settings persist between calls, so each draw step sets style, color,
		 * size and path effect before it draws.
		 */
		Paint textPaint = new Paint();
		Paint linePaint = new Paint();

		/**
		 * Sets header height and row gap from density, loads the bitmaps, marks the window as
		 * unplaced, and builds MA_COUNT average lines.
		 */
		public KLine(KLineView view, Context c) {
			super(c);
			owner = view;
			textPaint.setAntiAlias(true);
	
			headerHeight = PriceFormatter.dpToPx(14);
			rowGap = PriceFormatter.dpToPx(textSize);
	
			redUpBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.red_up);
			greenDownBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.green_down);
			startIndex = -1;
	

			// Three moving averages (MA) with periods 5, 10 and 20
			final int[] days = new int[] {5, 10, 20, 60, 120, 250};
			// Each line takes the period and color at its own index; with MA_COUNT at 3 that is
			// 5/white, 10/yellow and 20/magenta.
			final int[] colors = new int[] {Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN, Color.rgb(0, 130, 255), Color.rgb(205, 50, 153)};
	
			// MaLine.values is filled by reloadData, so each line needs a values array at least
			// dataCount long.
			maLines = new MaLine[MA_COUNT];
			for (int i = 0; i < MA_COUNT; i++) {
				maLines[i] = new MaLine();
				maLines[i].period = days[i];
				maLines[i].color = colors[i];
			}
		}
	
		/**
		 * Sends the window back to the newest bars and the default width; visibleCount is only
		 * recomputed at the next getShowNum, from reloadData, a scroll or a scale.
		 */
		public void resetIndex() {
			startIndex = -1;
			barWidth   = 5;
			// Also parks the cursor on the first record until reloadData moves it to the last one,
			// which it does when the crosshair is off.
			owner.cursor = 0;
		}
	
		/**
		 * Since mainTop is headerHeight/2, the result equals owner.contentView's height once
		 * computeLayout has run; for example 21 + 40 - 21 = 40.
		 */
		public int getLineTop(){
			return mainTop + owner.contentView.getHeight()-headerHeight/2;
		}
		
		public int getKLineRectBoundTop(){
			return mainTop;
		}
		
		public int getKLineRectBoundBottom(){
			return mainBottom;
		}
	
		/**
		 * Touch handlers compare x with this half width to set owner.side: the left half gives 2,
		 * the right half gives 1.
		 */
		public int getClientHalfWidth(){
			return (bounds.right - bounds.left)/2;
		}
		
		/**
		 * Copies of the bounds edges; drawCursor uses rightX to keep the date tag inside the view.
		 */
		private int leftX=0,rightX=0;
		private int topY=0;
		/**
		 * Splits the height between the two areas. Example: bottom 600, content height 40 and
		 * headerHeight 42 give subBottom 555 and mainTop 21. With rowGap 30, rowHeight =
		 * (555-21-30)/8 = 63, subTop = 555-126 = 429 and mainBottom = 399, so the candle area is
		 * 378 = 6 × 63 px.
		 */
		private void computeLayout(){
			leftX = bounds.left;
			rightX = bounds.right;
			topY = 0;
	
			// Calculate the maximum width of the ordinate text
			textPaint.setTextSize(textSize);
			// The sample string sets the label column width at the current text size; wider prices
			// overlap the grid.
			priceLabelWidth = (int) textPaint.measureText("12345.67");
			chartRight = bounds.right - 5;
			mainTop = topY + headerHeight/2;
	
			// The lower indicator drawing area
			subBottom = bounds.bottom - owner.contentView.getHeight() - 5;
			// Dividing by 8.0 keeps the fraction, so the row lines in drawGrid and the label steps
			// stay evenly spaced.
			rowHeight = (subBottom - mainTop - rowGap)/8.0;
			subTop = (int) (subBottom - rowHeight * 2);
			
			// The main chart ends one row gap above the lower area
			mainBottom = subTop - rowGap;
		}

		/**
		 * Fetches the format, records and count from owner.app, moves the cursor, recomputes the
		 * averages and refreshes the visible window. drawChart calls it during a draw whenever the
		 * list size changes.
		 */
		final void reloadData() {
			Logger.debug("KLineView","dataInit");
	
			owner.format = owner.app.getCurrentIndex();
			klineList = owner.app.getRecordItems();
			dataCount = owner.app.getRecordCount();
	
			// With the crosshair off, the cursor follows the latest bar, so the header values show
			// the newest data; with it on, the user's pick is kept.
			if(!owner.crosshair && dataCount>0){
				owner.cursor = dataCount - 1;
				Logger.info("KLineView", "dataInit--->m_iIndex = " + owner.cursor
										+ ", mKNum = " + dataCount);
			}
			
	
			// Average moving average (MA.)
			for (int j = 0; j < MA_COUNT; j++) {
				// Clearing first means a line whose period exceeds dataCount stays all zero. For
				// example, with 15 bars the 20-bar line stays zero, while the 5- and 10-bar lines
				// are filled.
				TextUtil.clearArray(maLines[j].values);
	
				if (dataCount >= maLines[j].period) {
					for (int i = 0; i < dataCount; i++) {
						maLines[j].values[i] = ((KLineData) klineList.get(i)).close;
					}
					// Closes are copied into values and averaged in place over the line's period.
					Indicator.movingAverage(maLines[j].values, dataCount, maLines[j].period);
					// The first period-1 slots are zeroed because fewer than period bars precede
					// them. For period 5, indices 0 to 3 become 0 and index 4 holds the first
					// average.
					for (int i = 0; i < maLines[j].period - 1; i++) {
						maLines[j].values[i] = 0;
					}
				}
			}
	
			// Reset the price range and recompute the visible bars
			maxPrice = 0;
			// With a zero range and no data, drawMainChart falls back to the span 0..6000 for its
			// labels.
			minPrice = 0;
			// getShowNum returns without change when dataCount is 0, leaving the previous
			// startIndex and visibleCount.
			getShowNum();
		}
	
		/**
		 * Public path to refetch the data and schedule a repaint.
		 */
		public void reload() {
			reloadData();
			invalidate();
		}
	
		// Draw the content
		private void drawContent(Canvas canvas) {
			// Draw the K line chart and the selected indicator
			drawChart(canvas);
		}
	
		/**
		 * Runs only when the size or position changed; computeLayout must come before reloadData
		 * because getShowNum reads chartRight and priceLabelWidth.
		 */
		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			if (changed) {
				// Save the boundary
				bounds.set(left, top, right, bottom);
	
				computeLayout();
				reloadData();
			}
		}
	
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawContent(canvas);
		}
	
		/**
		 * Draws a solid rectangle around each area, then dashed lines at the five inner row
		 * boundaries of the six-row candle area and at the middle of the two-row indicator area.
		 */
		protected void drawGrid(Canvas canvas){
			// Drawing requires anti aliasing
			linePaint.setAntiAlias(true);
			// Lines, dashed
			linePaint.setPathEffect(null);
			// Line color
			linePaint.setColor(Color.DKGRAY);
			// fill Fill  STROKE stroke
			linePaint.setStyle(Paint.Style.STROKE);
	
			canvas.drawLine(priceLabelWidth, mainTop, chartRight, mainTop, linePaint	);
			canvas.drawLine(priceLabelWidth, mainBottom, chartRight, mainBottom, linePaint);
			canvas.drawLine(priceLabelWidth, mainTop, priceLabelWidth, mainBottom, linePaint);
			canvas.drawLine(chartRight, mainTop, chartRight, mainBottom, linePaint);
	
			// Draw the four borders of the lower indicator area
			canvas.drawLine(priceLabelWidth, subTop, chartRight, subTop, linePaint);
			canvas.drawLine(priceLabelWidth, subBottom, chartRight, subBottom, linePaint);
			canvas.drawLine(priceLabelWidth, subTop, priceLabelWidth, subBottom, linePaint);
			canvas.drawLine(chartRight, subTop, chartRight, subBottom, linePaint);
	
			// Set the dashed line - you can specify the length of real lines and dashed lines
			DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 2, 2 }, 0);
			linePaint.setPathEffect(dashPathEffect);
	
			// The one Path collects every segment, because each moveTo starts a new contour
			// without clearing earlier ones; each drawPath strokes all segments added so far.
			Path p = new Path();

			p.moveTo(priceLabelWidth, (float) (mainTop + rowHeight));
			p.lineTo(chartRight, (float) (mainTop + rowHeight));
			canvas.drawPath(p, linePaint);
	
			p.moveTo(priceLabelWidth, (float) (mainTop + rowHeight * 2));
			p.lineTo(chartRight, (float) (mainTop + rowHeight * 2));
			canvas.drawPath(p, linePaint);
	
			p.moveTo(priceLabelWidth, (float) (mainTop + rowHeight * 3));
			p.lineTo(chartRight, (float) (mainTop + rowHeight * 3));
			canvas.drawPath(p, linePaint);
	
			p.moveTo(priceLabelWidth, (float) (mainTop + rowHeight * 4));
			p.lineTo(chartRight, (float) (mainTop + rowHeight * 4));
			canvas.drawPath(p, linePaint);
	
			p.moveTo(priceLabelWidth, (float) (mainTop + rowHeight * 5));
			p.lineTo(chartRight, (float) (mainTop + rowHeight * 5));
			canvas.drawPath(p, linePaint);
	
			// Draw the dashed line of the lower area
			p.moveTo(priceLabelWidth, (float) (subTop + rowHeight));
			p.lineTo(chartRight, (float) (subTop + rowHeight));
			canvas.drawPath(p, linePaint);

		}
		// Description: Draw the line
		public void drawChart(Canvas canvas) {
			// Draws in layers: grid, candles, the lower chart picked by owner.chartType, then the
			// crosshair on top. Types 1 and 2 are volume and amount, 3 MACD, 4 KDJ, 5 RSI, 6 open
			// interest, 7 main interest, 8 funds and 9 activity; any other value leaves the lower
			// area empty.
			drawGrid(canvas);
	
			// Any exception stops the rest of this frame's drawing and is printed, so it does not
			// leave onDraw.
			try {
				// Reloading here keeps dataCount, the average arrays and the window in step with
				// the list before any index is read.
				if (dataCount != klineList.size()) {
					reloadData();// The data has changed, reload it
				}
	
				// Draw K line chart
				drawMainChart(canvas);
	
				if (owner.chartType == 1 || owner.chartType == 2) {
					drawVolumeOrAmount(canvas, owner.chartType);
				} else if (owner.chartType == 3) {
					drawMACD(canvas);
				} else if (owner.chartType == 4) {
					drawKDJ(canvas);
				} else if (owner.chartType == 5) {
					drawRSI(canvas);
				} else if (owner.chartType == 6) {
					drawOpenInterest(canvas);
				} else if (owner.chartType == 7) {
					drawMainInterest(canvas);
				} else if (owner.chartType == 8) {
					drawFunds(canvas);
				} else if (owner.chartType == 9) {
					drawActivity(canvas);
				}
	
				// Draw the guide line
				drawCursor(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		// Description: Draw the K line chart dynamic data
		protected void drawMainChart(Canvas canvas) {
			// Draws the period label, works out the price range, writes seven price labels, draws
			// the candles, then writes the average values at the cursor and draws the average
			// lines. Period codes 1 to 7 each pick a fixed label drawn at the top right; any other
			// code leaves it empty.
			String period = "";
			if (owner.period == 1) {
				period = "日线";
			}
			else if (owner.period == 3) {
				period = "月线";
			}
			else if (owner.period == 2) {
				period = "周线";
			}
			else if (owner.period == 4) {
				period = "5分钟";

			}
			else if (owner.period == 6) {
				period = "15分钟";
			}
			else if (owner.period == 7) {
				period = "30分钟";
			}
			else if (owner.period == 5) {
				period = "60分钟";
			}
			
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.GRAY);
			PriceFormatter.drawText(canvas, period, 0, chartRight-2, mainTop, 0, textPaint);

			// Calculate the top and bottom of a coordinate
			if (dataCount > 0 && startIndex < dataCount) {
				// The range starts at the first visible bar and widens with each visible bar's
				// high and low and with each nonzero average at that bar. With no data, the
				// previous values are kept.
				maxPrice = ((KLineData) klineList.get(startIndex)).high;
				minPrice = ((KLineData) klineList.get(startIndex)).low;
	
				for (int i = 0; i < visibleCount; i++) {
					// Calculate the maximum and minimum prices
					maxPrice = maxPrice < ((KLineData) klineList.get(startIndex + i)).high ? ((KLineData) klineList.get(startIndex + i)).high : maxPrice;
					minPrice = minPrice > ((KLineData) klineList.get(startIndex + i)).low ? ((KLineData) klineList.get(startIndex + i)).low : minPrice;
	
					for (int j = 0; j < MA_COUNT; j++) {
						int m = maLines[j].values[startIndex + i];
						if (m != 0) {
							maxPrice = maxPrice < m ? m : maxPrice;
							minPrice = minPrice > m ? m : minPrice;
						}
					}
				}
			}
	
			// A zero or inverted span would make rate divide by zero, so a flat range is widened
			// upward; for example 1000..1000 becomes 1000..7000.
			if (maxPrice <= minPrice) {
				maxPrice = minPrice + 6000;
			}						
	
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.GRAY);
	
			// Labels start slightly above mainTop and step down one row each, from maxPrice to
			// minPrice.
			int top = mainTop - rowGap/3;
			// Integer step of a sixth of the span, with the remainder falling into the last step
			// because the bottom label is minPrice itself. A span of 120 gives steps of 20; a span
			// of 100 gives 16, so the sixth label is max-80 and the seventh is max-100.
			int priceInterval = (maxPrice - minPrice) / 6;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, maxPrice, 1, 0, owner.format.decimals, textPaint, true,
					owner.format.priceUnit);
			top += rowHeight;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, maxPrice - priceInterval * 1, 1, 0,
					owner.format.decimals, textPaint, true, owner.format.priceUnit);
			top += rowHeight;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, maxPrice - priceInterval * 2, 1, 0,
					owner.format.decimals, textPaint, true, owner.format.priceUnit);
			top += rowHeight;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, maxPrice - priceInterval * 3, 1, 0,
					owner.format.decimals, textPaint, true, owner.format.priceUnit);
			top += rowHeight;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, maxPrice - priceInterval * 4, 1, 0,
					owner.format.decimals, textPaint, true, owner.format.priceUnit);
			top += rowHeight;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, maxPrice - priceInterval * 5, 1, 0,
					owner.format.decimals, textPaint, true, owner.format.priceUnit);
			top += rowHeight;
			PriceFormatter.drawPrice(canvas, priceLabelWidth - 2, top, minPrice, 1, 0, owner.format.decimals, textPaint,
					true, owner.format.priceUnit);
	
			// If there are no K line data, only drawn price scale
			if (dataCount == 0) {
				// With no records, only the price scale is drawn.
				return;
			}
	
			linePaint.setAntiAlias(false);
			linePaint.setPathEffect(null);
			linePaint.setStyle(Paint.Style.FILL);
			KLineData kd = null;

			// xOffset is the left edge of the current slot; the wick x is its centre at xOffset +
			// barWidth/2.
			int xOffset = priceLabelWidth + 1;
			// Carries the last used color into the next bar, for the equal-close case below.
			int color = ChartColors.upColor;
			// Pixels per price unit
			double rate = (double) (mainBottom - mainTop)/(maxPrice - minPrice);
			// Pixels per price unit come from rate, computed above. Example: 378 px over a span of
			// 126 gives 3, so a price 42 above minPrice lands 126 px above mainBottom.
			for (int i = 0; i < visibleCount; i++) {
				kd = (KLineData) klineList.get(startIndex + i);
	
				// Adding 0.5 before truncation rounds each offset to the nearest pixel; y grows
				// downward, so higher prices give smaller y.
				int openY = mainBottom - (int) ((kd.open - minPrice) * rate + 0.5);
				int highY = mainBottom - (int) ((kd.high - minPrice) * rate + 0.5);
				int lowY = mainBottom - (int) ((kd.low - minPrice) * rate + 0.5);
				int closeY = mainBottom - (int) ((kd.close - minPrice) * rate + 0.5);
	
				// Draw the candle
				int x = xOffset + barWidth / 2;
				// A rising bar fills the body from closeY down to openY. When both map to one
				// pixel the body is made 1 px tall so it still shows, and wicks run from the body
				// ends to high and low.
				if (kd.close > kd.open) {
					linePaint.setColor(ChartColors.upColor);
					color = ChartColors.upColor;
					
					Rect rc = new Rect();
					if(openY==closeY) rc.set(xOffset, closeY-1, barWidth+xOffset, openY);
					else rc.set(xOffset, closeY, barWidth + xOffset, openY);
					canvas.drawRect(rc, linePaint);
					
					canvas.drawLine(x, closeY, x, highY, linePaint);
					canvas.drawLine(x, openY, x, lowY, linePaint);
				} else if (kd.close < kd.open) {
					// A falling bar is drawn in cyan with its body from openY down to closeY.
					linePaint.setColor(Color.CYAN);
					color = Color.CYAN;
	
					Rect rc = new Rect();
					if(openY==closeY) rc.set(xOffset, openY-1, barWidth+xOffset, closeY);
					else rc.set(xOffset, openY, barWidth + xOffset, closeY);
					canvas.drawRect(rc, linePaint);
					
					canvas.drawLine(x, closeY, x, lowY, linePaint);
					canvas.drawLine(x, openY, x, highY, linePaint);
	
				} else { // The equivalent
					// When open equals close, the color comes from comparing with the previous
					// bar's close. An equal close reuses the color carried from the last bar
					// drawn, and record 0 takes the up color. The bar is drawn as a horizontal
					// tick plus a high-low line.
					int index = startIndex + i;
					if(index > 0) {
						if(((KLineData) klineList.get(index)).close > ((KLineData) klineList.get(index-1)).close){
							linePaint.setColor(ChartColors.upColor);
							color = ChartColors.upColor;
						}
						else if(((KLineData) klineList.get(index)).close < ((KLineData) klineList.get(index-1)).close){
							linePaint.setColor(Color.CYAN);
							color = Color.CYAN;
						} else{
							linePaint.setColor(color);
						}
					}else{
						linePaint.setColor(ChartColors.upColor);
						color = ChartColors.upColor;
					}
					canvas.drawLine(xOffset, openY, xOffset+barWidth, openY, linePaint);
					canvas.drawLine(x, highY, x, lowY, linePaint);
				}
				
				// When owner.drawMode is nonzero, the owner can paint extras on each bar, given
				// its index, slot edges and wick extent.
				if(owner.drawMode != 0){
					owner.drawExtra(canvas, startIndex+i, kd, xOffset, xOffset + barWidth, highY, lowY);
				}
				
				xOffset += barWidth + barGap;
			}

			// Show current index data
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.LEFT);
			
			// The header labels are laid left to right, each shifted by the width of the previous
			// text; mas starts empty, so the first one starts at priceLabelWidth.
			int xMA = priceLabelWidth;
			String mas = "";
			final String[] MA = {"MA5: ", "  10: ", "  20: ", "  60: ", "  120: ", "  250: "};
			for (int i = 0; i < MA_COUNT; i++) {
				float textWidth = textPaint.measureText(mas);
				xMA += textWidth;
				textPaint.setColor(maLines[i].color);
				// Values are read at owner.cursor, so the header follows the crosshair; a bar
				// without an average shows the formatted zero.
				mas = MA[i] + PriceFormatter.formatPrice(maLines[i].values[owner.cursor], 0, owner.format.decimals, owner.format.priceUnit);
				PriceFormatter.drawText(canvas, mas, xMA, 0, mainTop, 0, textPaint);
			}

			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.STROKE);
	
			// Rounds the joints of each average path with a 3 px radius.
			CornerPathEffect effect = new CornerPathEffect(3);
			linePaint.setPathEffect(effect);
			int right = 0;
			for (int i = 0; i < MA_COUNT; i++) { // Draw the moving average lines
				// Each average line starts at the first visible bar that has a value. For period
				// 20 and startIndex 5, index is 14, so the path starts at bar 19, fourteen pitches
				// right of the first slot.
				int index = 0;
				if(maLines[i].period-1-startIndex>0) index = maLines[i].period-1-startIndex;
				
				int curIndex = index+startIndex;
				int x = priceLabelWidth+1+(barWidth+barGap)*index;
				right = x + barWidth/2;
				int kbottom = mainBottom- (int) ((maLines[i].values[curIndex] - minPrice) * rate + 0.5);
				
				Path path = new Path();
				path.moveTo(right, kbottom);
				// Adds one point per remaining visible bar; when index is at or beyond
				// visibleCount the path holds only its starting point.
				for (int j = 1; j < visibleCount-index; j++) {
					right +=barWidth + barGap;
					kbottom = mainBottom - (int) ((maLines[i].values[curIndex+j]- minPrice) * rate + 0.5);
					path.lineTo(right, kbottom);
				}
				linePaint.setColor(maLines[i].color);
				canvas.drawPath(path, linePaint);
			}
		}
	
		// Description: Draw the guide line
		protected void drawCursor(Canvas canvas) {
			// Draws only with the crosshair on and records present: a dashed vertical line through
			// both areas at the cursor bar, plus a date tag in the gap between the areas.
			if (klineList.size() <= 0) {
				return;
			}
			if(!owner.crosshair){
				return;
			}

			// Centre x of the cursor bar. For cursor = startIndex + 3, pitch 7 and width 5, it is
			// priceLabelWidth + 2 + 21 + 2.
			int xOffset = priceLabelWidth+2+(owner.cursor-startIndex)*(barWidth + barGap)+barWidth/2;
	
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(Color.GRAY);
	
			// Set the dashed line - you can specify the length of real lines and dashed lines
			DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 3, 2 }, 0);
			linePaint.setPathEffect(dashPathEffect);
	
			// Draw guide line
			Path p = new Path();
			p.moveTo(xOffset, mainTop);
			p.lineTo(xOffset, mainBottom);
			canvas.drawPath(p, linePaint);
	
			p.moveTo(xOffset, subTop);
			p.lineTo(xOffset, subBottom);
			canvas.drawPath(p, linePaint);
	
			// Show date
			textPaint.setColor(ChartColors.cursorColor);// 显示背景
			// The tag background uses the cursor color at alpha 228, filled; these settings stay
			// on textPaint afterwards.
			textPaint.setAlpha(228);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setTextSize(10);
			textPaint.setTextAlign(Paint.Align.CENTER);
			
			// Tag width fits an eight-digit date sample plus 10 px of padding.
			int width = (int) textPaint.measureText("20100101") + 10;
			RectF rc = new RectF();
			// The tag is centred on the line unless its right half would pass rightX, in which
			// case it is pinned against the right edge.
			if(width/2+xOffset < rightX) rc.set(xOffset-width/2, mainBottom+1, xOffset+width/2, subTop-1);
			else rc.set(rightX-1-width, mainBottom+1, rightX-1, subTop-1);
			canvas.drawRoundRect(rc, 5f, 5f, textPaint);
	
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(10);
			
			String tDate;
			// Minute periods 4, 5, 6 and 7 show a time tag: date % 10000 keeps the last four
			// digits of the date, and time / 100 drops the last two digits of the time. Other
			// periods show the full date.
			if(owner.period == 4 || owner.period == 5 || owner.period == 6 || owner.period == 7){
				tDate = TextUtil.formatTime(((KLineData) klineList.get(owner.cursor)).date%10000, ((KLineData) klineList.get(owner.cursor)).time/100);
			}else{
				tDate = TextUtil.formatDate(((KLineData) klineList.get(owner.cursor)).date);
			}
			PriceFormatter.drawText(canvas, tDate, (int)rc.left, (int)rc.right, (int)rc.top, (int)rc.bottom, textPaint);
		}
	
		// Description: Draw volume (type 1) or amount bars
		protected void drawVolumeOrAmount(Canvas canvas, int type) {
			// Type 1 reads each bar's volume and any other type reads its amount. The scale is the
			// maximum over the visible bars, so the tallest bar fills the area.
			long maxVolume = 0;
			if (dataCount > 0) {
				if (type == 1) {
					maxVolume = ((KLineData) klineList.get(startIndex)).volume;
	
					for (int j = 0; j < visibleCount; j++) {
						// Get the maximum value of volume
						long t = ((KLineData) klineList.get(startIndex + j)).volume;
						maxVolume = maxVolume < t ? t : maxVolume;
					}
				} else {
					maxVolume = ((KLineData) klineList.get(startIndex)).amount;
	
					for (int j = 0; j < visibleCount; j++) {
						// Get the maximum value of amount
						long t = ((KLineData) klineList.get(startIndex + j)).amount;
						maxVolume = maxVolume < t ? t : maxVolume;
					}
				}
			}
	
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.YELLOW);
	
			int labelSize = PriceFormatter.dpToPx(textSize);
			// The middle line of the two-row area sits at subTop + rowHeight, so the label there
			// shows half the maximum; it is raised by a third of the label size.
			int top = (int) (subTop + rowHeight - labelSize/3);
			if (type == 1) {
				PriceFormatter.drawVolume(canvas, priceLabelWidth - 2, top, (maxVolume / 2),
						owner.format.volumeDecimals, owner.format.volumeUnit, textPaint);
			} else {
				PriceFormatter.drawAmount(canvas, priceLabelWidth - 2, top, (maxVolume / 2),
						owner.format.volumeDecimals, textPaint);
			}
	
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.YELLOW);
			if (type == 1) {
				// The header shows the value at the cursor, or 0 when the cursor is outside the
				// records.
				long vol = owner.cursor >= 0 && owner.cursor < dataCount ? ((KLineData) klineList.get(owner.cursor)).volume : 0;
	
				String volText = PriceFormatter.formatVolume(vol, owner.format.volumeDecimals, owner.format.volumeUnit, 6, false);
				PriceFormatter.drawText(canvas, "VOL: " + volText, priceLabelWidth, chartRight, mainBottom, 0, textPaint);
			} else {
				long amount = owner.cursor >= 0 && owner.cursor < dataCount ? ((KLineData) klineList.get(owner.cursor)).amount : 0;
				String amountText = PriceFormatter.formatVolume(amount, owner.format.volumeDecimals, 100, 6, false);
				PriceFormatter.drawText(canvas, "AMT: " + amountText, priceLabelWidth + 2, chartRight, mainBottom, 0,
						textPaint);
			}
			
			// If there are no K line data, only drawn price scale
			if (dataCount == 0) {
				return;
			}
			
			// Pixels per unit over the area less 2 px. Example: 118 px over a maximum of 59,000
			// gives 0.002, so 29,500 becomes a 59 px bar. A zero maximum leaves rate at 0.
			double rate = 0; // Coordinate step 1
			if(maxVolume > 0) rate = (double) (subBottom-subTop-2)/maxVolume;
			textPaint.setStyle(Paint.Style.FILL);
			int xOffset = priceLabelWidth + 1;
			long volume = 0;
			int color = ChartColors.upColor;

			// Draw dynamic data, total volume: volume or amount
			for (int i = 0; i < visibleCount; i++) {
				KLineData kd = (KLineData) klineList.get(startIndex + i);
				
				// A zero value skips the bar but still advances xOffset, so slots stay aligned
				// with the candles.
				volume = 0;
				if(type == 1) volume = kd.volume;
				else volume = kd.amount;
				int y = 0;
				if(volume != 0){
					y = (int) (volume * rate + 0.5);
					y = subBottom - 1 - y;
					
					// Same color rule as the candles, including the carried color for equal
					// closes, drawn with textPaint in FILL style.
					if (kd.close > kd.open) {
						textPaint.setColor(ChartColors.upColor);
						color = ChartColors.upColor;
					} else if (kd.close < kd.open) {
						textPaint.setColor(Color.CYAN);
						color = Color.CYAN;
					} else { // The same price
						int index = startIndex + i;
						if (index > 0) {
							if ( ((KLineData) klineList.get(index)).close > ( (KLineData) klineList.get(index - 1)).close) {
								textPaint.setColor(ChartColors.upColor);
								color = ChartColors.upColor;
							} else if (((KLineData) klineList.get(index)).close < ((KLineData) klineList.get(index - 1)).close) {
								textPaint.setColor(Color.CYAN);
								color = Color.CYAN;
							} else {
								textPaint.setColor(color);
							}
						} else {
							textPaint.setColor(ChartColors.upColor);
							color = ChartColors.upColor;
						}
					}
					
					Rect r = new Rect();
					r.set(xOffset, y, barWidth + xOffset, subBottom);
					canvas.drawRect(r, textPaint);
				}
				
				xOffset += barWidth + barGap;
			}
		}

		// MACD(12,26,9)
		protected void drawMACD(Canvas canvas) {
			// If there are no K line data, draw nothing
			if (klineList.size() <= 0) {
				return;
			}

			// Arrays have 400 slots, so this method needs dataCount ≤ 400. Both close copies are
			// smoothed with expMovingAverage over 12 and 26. DIFF is their difference from index
			// 26 on (zero before), and DEA smooths DIFF over 9 including the leading zeros.
			int macdMaxLen = 400; // Indicator arrays hold up to 400 bars
			int[] closePriceShort = new int[macdMaxLen];
			int[] closePriceLong = new int[macdMaxLen];
			int[] diff = new int[macdMaxLen];
			int[] dea = new int[macdMaxLen];
			int short_ma = 12; // Short EMA period
			int long_ma = 26; // Long EMA period
			int day_ma = 9; // DEA period
			int mdd = Math.max(short_ma, long_ma);
	
			for (int i = 0; i < dataCount; i++) {
				closePriceShort[i] = ((KLineData) klineList.get(i)).close;
				closePriceLong[i] = ((KLineData) klineList.get(i)).close;
			}
			Indicator.expMovingAverage(closePriceShort, dataCount, short_ma); // EXPMA(CLOSE,SHORT)
			Indicator.expMovingAverage(closePriceLong, dataCount, long_ma); // EXPMA(CLOSE,LONG)
			for (int i = mdd; i < dataCount; i++) { // DIFF:EXPMA(CLOSE,SHORT)-EXPMA(CLOSE,LONG)
				diff[i] = closePriceShort[i] - closePriceLong[i];
			}
			System.arraycopy(diff, 0, dea, 0, dataCount);
			Indicator.expMovingAverage(dea, dataCount, day_ma); // DEA:EXPMA(DIFF,M)
	
			// Calculate MACD Maximum and minimum values
			int macdMaxPrice = 0; // MACD maximum
			// Bars before index mdd have no DIFF. For startIndex 10, start is 16, so the DIFF scan
			// begins at record 26.
			int start = Math.max(mdd - this.startIndex, 0); // First visible bar with a DIFF value
			int macdMinPrice = diff[this.startIndex + start]; // MACD minimum value
			for (int i = start; i < visibleCount; i++) { // Calculate the highest and lowest value of DIFF
				int tempData = diff[this.startIndex + i];
				macdMaxPrice = Math.max(macdMaxPrice, tempData);
				macdMinPrice = Math.min(macdMinPrice, tempData);
			}
			
			// DEA and the bar values (DIFF - DEA) × 2 join the range only from record mdd + day_ma
			// = 35 on.
			start = Math.max(mdd+day_ma - this.startIndex, 0);
			for (int i = start; i < visibleCount; i++) { // Include DEA and the MACD bars
				int tempData2 = dea[this.startIndex + i];
				macdMaxPrice = Math.max(macdMaxPrice, tempData2);
				macdMinPrice = Math.min(macdMinPrice, tempData2);
				
				int macd = (diff[this.startIndex + i] - dea[this.startIndex + i]) * 2;
				macdMaxPrice = Math.max(macdMaxPrice, macd);
				macdMinPrice = Math.min(macdMinPrice, macd);
			}
			
			// A flat range is widened by 100 to keep rate finite.
			if (macdMaxPrice <= macdMinPrice) {
				macdMaxPrice = macdMinPrice + 100;
			}
	
			// Show the middle of the number
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.WHITE);

			int labelSize = PriceFormatter.dpToPx(textSize);
			int top = (int) (subTop + rowHeight - labelSize/3);
			// The label at the middle line shows the midpoint of the range, passed to
			// TextUtil.formatNumber with 2.
			PriceFormatter.drawText(canvas, TextUtil.formatNumber((macdMaxPrice+macdMinPrice)/2, 2), 0, priceLabelWidth - 2, top, 0, textPaint);
	
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.WHITE);
			int xMarkText = priceLabelWidth;
			int m = owner.cursor;
			// The header shows DIFF, DEA and (DIFF - DEA) × 2 at the cursor, each placed after the
			// width of the previous text.
			String line = "MACD(12,26,9)  D: " + TextUtil.formatNumber(diff[m], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
			
			textPaint.setColor(0xFFEEEC81);
			xMarkText += (int) textPaint.measureText(line);
			line = "  M: " + TextUtil.formatNumber(dea[m], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
			 
			textPaint.setColor(0xFFFF00FF);
			xMarkText += (int) textPaint.measureText(line);		
			line = "  D-M: " + TextUtil.formatNumber((diff[m] - dea[m]) * 2, 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
			// Drawn 0 scale dashed
			double rate = (double) (subBottom - subTop - 1) / (macdMaxPrice - macdMinPrice);
			// nOldY is the y of value 0. Example: range -40..60 over 119 px gives rate 1.19, so
			// zero sits 48 px above subBottom. The dashed line is drawn only when that y is
			// strictly inside the area.
			int nOldY = subBottom - (int) ((0 - macdMinPrice) * rate + 0.5);
			if (nOldY > subTop && nOldY < subBottom) {
				linePaint.setAntiAlias(false);
				linePaint.setColor(Color.GRAY);
				DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 1, 1 }, 0);
				linePaint.setPathEffect(dashPathEffect);
				Path path = new Path();
				path.moveTo(priceLabelWidth, nOldY);
				path.lineTo(chartRight, nOldY);
				canvas.drawPath(path, linePaint);
			}
	
			// Draw a diff. line
			int start1 = Math.max(mdd - this.startIndex, 0); // Draw the time step
			// The DIFF path starts at the first visible bar at or after record mdd and runs to the
			// last visible bar.
			int index = this.startIndex +start1;
			int x1 = priceLabelWidth+1+(barWidth+barGap)*start1;
			int oldx = x1+barWidth/2;
		
			int  oldy= subBottom - 1 - (int) ((diff[index]- macdMinPrice) * rate + 0.5);
			
			Path path = new Path();
			path.moveTo(oldx, oldy);	
			for (int i = 1; i < visibleCount - start1; i++) {
				index++;
				oldx += barWidth + barGap;			
				int newY = subBottom - 1 - (int) ((diff[index] - macdMinPrice) * rate + 0.5);
				path.lineTo(oldx, newY);
			}
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.WHITE);
			CornerPathEffect effect = new CornerPathEffect(3);
			linePaint.setPathEffect(effect);
			canvas.drawPath(path, linePaint);
			
			// Drawn dea line
			start = Math.max(mdd+day_ma - this.startIndex, 0);
			// The DEA path starts later, at the first visible bar at or after record mdd + day_ma.
			index = this.startIndex + start;
			int x2 = priceLabelWidth+1+(barWidth+barGap)*start;
			oldx = x2+barWidth/2;
			oldy = subBottom - 1 - (int) ((dea[index]- macdMinPrice) * rate + 0.5);
			Path path1 = new Path();
			path1.moveTo(oldx, oldy);	
			for (int i = 1; i < visibleCount - start; i++) {
				index++;
				oldx += barWidth + barGap;
				int newY = subBottom - 1 - (int) ((dea[index] - macdMinPrice) * rate + 0.5);
				path1.lineTo(oldx, newY);
			}
			linePaint.setColor(0xFFEEEC81);
			canvas.drawPath(path1, linePaint);			
		
			// Draw the MACD bars from the zero line
			linePaint.setAntiAlias(false);
			// Each bar is a vertical line from the zero line to its value. Positive values use
			// macdUpColor; zero and negative use macdDownColor.
			start = Math.max(mdd + day_ma - this.startIndex, 0); // Get the T-day moving average drawing starting point
			int startX = priceLabelWidth + 1 + (barWidth + barGap) * start;		
			int newX = startX+barWidth/2;

			for (int i = 0; i < visibleCount - start; i++) {
				int value = (diff[this.startIndex + start + i] - dea[this.startIndex + start + i]) * 2;
				int newY = subBottom - 1 - (int) ((value - macdMinPrice) * rate + 0.5);
				if (value > 0){
					linePaint.setColor(ChartColors.macdUpColor);
				}
				else{
					linePaint.setColor(ChartColors.macdDownColor);
				}
				canvas.drawLine(newX, nOldY, newX, newY, linePaint);		
				newX += barWidth + barGap;
			}
	
		}
	
		// KDJ Indicators (9,3,3)
		protected void drawKDJ(Canvas canvas) {
			// If there are no K line data, draw nothing
			if (klineList.size() <= 0) {
				// Draws nothing for an empty list; the arrays below also need dataCount ≤ 400.
				return;
			}
	
			int kdjMaxLen = 400; // Indicator arrays hold up to 400 bars
			long[] RSV = new long[kdjMaxLen];
			long[] K = new long[kdjMaxLen];
			long[] D = new long[kdjMaxLen];
			long[] J = new long[kdjMaxLen];
	
			long nKDJMax = 0;
			long nKDJMin = 0;
	
			// Inside this loop, startIndex, maxPrice and minPrice are locals that hide the fields
			// of the same names; the fields are not changed.
			for (int i = 0; i < dataCount; i++) { // Calculate the RSV over the last 9 bars
				int startIndex = i;
				int maxPrice = ((KLineData) klineList.get(startIndex)).high;
				int minPrice = ((KLineData) klineList.get(startIndex)).low;
				// The window is the current bar plus up to 8 earlier ones, so the first bars use
				// shorter windows.
				int nn = Math.min(i, 8);
	
				for (int j = 0; j < nn; j++) {
					int h = ((KLineData) klineList.get(startIndex - j - 1)).high;
					maxPrice = Math.max(maxPrice, h);
	
					int l = ((KLineData) klineList.get(startIndex - j - 1)).low;
					minPrice = Math.min(minPrice, l);
				}
	
				int tmp = maxPrice - minPrice;
				if (tmp > 0) {
					// RSV is scaled to 0..1,000,000. Example: high 110, low 100, close 105 gives 5
					// × 1,000,000 / 10 = 500,000. A window with no range gives the top value.
					RSV[i] = (((KLineData) klineList.get(startIndex)).close - minPrice) * 100L * 10000L / tmp;
				} else {
					RSV[i] = 1000000;
				}
			}
	
			K[0] = RSV[0];
			for (int j = 1; j < dataCount; j++) {
				// K smooths RSV with weights 2:1, adding 1 before the integer division. Example:
				// previous K 600,000 and RSV 300,000 give 1,500,001 / 3 = 500,000.
				K[j] = (K[j - 1] * 2 + RSV[j] + 1) / 3;
			}
			D[0] = K[0];
			for (int j = 1; j < dataCount; j++) {
				// D smooths K the same way, and J = 3K - 2D can fall outside 0..1,000,000.
				D[j] = (D[j - 1] * 2 + K[j] + 1) / 3;
			}
			for (int j = 0; j < dataCount; j++) {
				J[j] = 3 * K[j] - 2 * D[j];
			}
	
			Logger.info("KLineView", "m_iStart = " + startIndex + ", K.length = " + K.length);
			// After the loop, startIndex is the field again. The minimum starts at K of the first
			// visible bar and the maximum at 0, so the range covers at least zero up to the
			// highest value.
			nKDJMin = K[startIndex];
			for (int i = 0; i < visibleCount; i++) { // Calculate the KDJ maximum and minimum value
				nKDJMax = Math.max(nKDJMax, K[startIndex + i]);
				nKDJMax = Math.max(nKDJMax, D[startIndex + i]);
				nKDJMax = Math.max(nKDJMax, J[startIndex + i]);
	
				nKDJMin = Math.min(nKDJMin, K[startIndex + i]);
				nKDJMin = Math.min(nKDJMin, D[startIndex + i]);
				nKDJMin = Math.min(nKDJMin, J[startIndex + i]);
			}
			
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int labelSize = PriceFormatter.dpToPx(textSize);
			int top = (int) (subTop + rowHeight - labelSize/3);
			// Midpoint label at the middle line of the indicator area.
			PriceFormatter.drawText(canvas, TextUtil.formatNumber((nKDJMax + nKDJMin) / 2, 2), 0, priceLabelWidth - 2, top, 0,
						textPaint);

			// Show indicators KDJ
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.WHITE);
			int xMarkText = priceLabelWidth;
			// Header values at the cursor for K, D and J, each placed after the previous text's
			// width.
			String line = "KDJ(9,3,3)  K: " + TextUtil.formatNumber(K[owner.cursor], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
			
			textPaint.setColor(0xFFEEEC81);
			xMarkText += (int) textPaint.measureText(line);
			line = "  D: " + TextUtil.formatNumber(D[owner.cursor], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
			 
			textPaint.setColor(0xFFFF00FF);
			xMarkText += (int) textPaint.measureText(line);		
			line = "  J: " + TextUtil.formatNumber(J[owner.cursor], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);


			// Draw the coordinate step
			double rate = (double) (subBottom - subTop - 1) / (nKDJMax - nKDJMin);	
			// Draw K line
			int index = startIndex;
			// Each of the three lines has one point per visible bar, starting at the first slot's
			// centre and stepping one pitch at a time.
			int xCurLeft = priceLabelWidth+1;
			int curX = xCurLeft+barWidth/2;
			int firstY = subBottom - 1 - (int) ((K[index] - nKDJMin) * rate + 0.5);		
			Path path = new Path();
			path.moveTo(curX, firstY);
	
			for (int i = 1; i < visibleCount; i++) {
				curX += barWidth + barGap;
				index++;
				int nY = subBottom - 1 - (int) ((K[index] - nKDJMin) * rate + 0.5);
				path.lineTo(curX, nY);
	
			}
			// All three lines share antialiasing and the 3 px corner effect; only the color
			// changes between them.
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.WHITE);
			CornerPathEffect effect1 = new CornerPathEffect(3);
			linePaint.setPathEffect(effect1);
			canvas.drawPath(path, linePaint);
	
			// Drawn D line
			index = startIndex;
			curX = priceLabelWidth+1;
			curX = curX+barWidth/2;
			firstY = subBottom - 1 - (int) ((D[index] - nKDJMin) * rate + 0.5);			
			Path path2 = new Path();
			path2.moveTo(curX, firstY);
						
			for (int i = 1; i < visibleCount; i++) {
				curX += barWidth + barGap;
				index++;
				int nY = subBottom - 1 - (int) ((D[index] - nKDJMin) * rate + 0.5);
				path2.lineTo(curX, nY);
				
			}
			linePaint.setColor(0xFFEEEC81);
			canvas.drawPath(path2, linePaint);
			
			// Drawn j. line
			index = startIndex;
			curX = priceLabelWidth+1;
			curX = curX+barWidth/2;
			firstY = subBottom - 1 - (int) ((J[index] - nKDJMin) * rate + 0.5);			
			Path path3 = new Path();
			path3.moveTo(curX, firstY);
			for (int i = 1; i < visibleCount; i++) {
				curX += barWidth + barGap;
				index++;
				int nY = subBottom - 1 - (int) ((J[index] - nKDJMin) * rate + 0.5);
				path3.lineTo(curX, nY);
			}
			linePaint.setColor(0xFFFF00FF);
			canvas.drawPath(path3, linePaint);
		}
	
		// RSI Indicators (6,12)
		protected void drawRSI(Canvas canvas) {
			if(klineList.size()<=0)
				return;
			// Two RSI lines, over 6 and 12 bars, computed from close-to-close changes.
			int rsi1_day = 6; // rsi is 6 days of line
			int rsi2_day = 12; // rsi is 12 days of the line

			int[] rsi_days = { rsi1_day, rsi2_day };
			// Arrays hold 400 slots, so this method needs dataCount ≤ 400.
			double[][] rsi = new double[2][400];
			long[] tmpPlus = new long[400]; // Positive price changes
			long[] tmpMinus = new long[400]; // Absolute price changes

			long[][] tmpPlus_rsi = new long[2][400]; // Averaged positive changes
			long[][] tmpMinus_rsi = new long[2][400]; // Averaged absolute changes
	
			// Starting from the first close makes the first change 0.
			int prevData = ((KLineData) klineList.get(0)).close;
			for (int i = 0; i < dataCount; i++) {
				int currentData = ((KLineData) klineList.get(i)).close;
				// Each change is multiplied by 10,000 in long arithmetic; tmpPlus keeps rises only
				// and tmpMinus keeps the size of every change.
				long t = (currentData - prevData) * 10000L;
				tmpPlus[i] = Math.max(t, 0);
				tmpMinus[i] = (t >= 0 ? t : -t);
	
				prevData = currentData;
			}
			for (int i = 0; i < rsi_days.length; i++) { // Calculate both RSI lines
				// Copy the original data
				System.arraycopy(tmpPlus, 0, tmpPlus_rsi[0], 0, dataCount);
				System.arraycopy(tmpMinus, 0, tmpMinus_rsi[0], 0, dataCount);
	
				// Average of data and data
				Indicator.movingAverage(tmpPlus_rsi[0], dataCount, rsi_days[i], 1);
				Indicator.movingAverage(tmpMinus_rsi[0], dataCount, rsi_days[i], 1);
	
				rsi[i][0] = 0;
				for (int j = 1; j < dataCount; j++) { // RSI calculation
					if (tmpMinus_rsi[0][j] <= 0) {
						rsi[i][j] = rsi[i][j - 1];
					} else {
						// RSI is the averaged rise over the averaged change, scaled by 1,000,000
						// and rounded. Example: 30,000 over 50,000 gives 600,000. With no change,
						// the previous value repeats.
						rsi[i][j] = (int) ((tmpPlus_rsi[0][j] * 1000000 + tmpMinus_rsi[0][j] / 2) / tmpMinus_rsi[0][j]);
					}
				}
			}
	
			// The scan starts at visible offset 1 for both lines, so the first visible bar is not
			// counted in the range.
			double rsiMinPrice = rsi[0][startIndex + 1];
			double rsiMaxPrice = rsiMinPrice; // RSI maximum
			for (int i = 0; i < rsi_days.length; i++) {
				for (int j = 1; j < visibleCount; j++) { // Calculate the highest and lowest value of RSI
					double tRSI = rsi[i][startIndex + j];
					rsiMaxPrice = Math.max(rsiMaxPrice, tRSI);
					rsiMinPrice = Math.min(rsiMinPrice, tRSI);
				}
			}

			if (rsiMaxPrice <= rsiMinPrice) {
				rsiMaxPrice = rsiMinPrice + 10000;
			}
			// The range always includes 200,000..800,000. For example, values between 350,000 and
			// 650,000 are drawn on 200,000..800,000.
			if (rsiMaxPrice < 800000)
				rsiMaxPrice = 800000;
			if (rsiMinPrice > 200000)
				rsiMinPrice = 200000;
		
	        // Draw the RSI scale
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int labelSize = PriceFormatter.dpToPx(textSize);
			int top = (int) (subTop + rowHeight - labelSize/3);
			// The middle line's label shows the midpoint of the final range.
			PriceFormatter.drawText(canvas, 	TextUtil.formatNumber((long) (rsiMaxPrice + rsiMinPrice)/2, 2), 0, priceLabelWidth - 2, top, 0,
							textPaint);
	
			// Show the RSI values
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.WHITE);
			int xMarkText = priceLabelWidth;
			// Header values at the cursor for both periods.
			String line = "RSI(" + rsi1_day + "," + rsi2_day + ")  RSI1: " + TextUtil.formatNumber((long) rsi[0][owner.cursor], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
			
			textPaint.setColor(0xFFEEEC81);
			xMarkText += (int) textPaint.measureText(line);
			line = "  RSI2: " + TextUtil.formatNumber((long) rsi[1][owner.cursor], 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
			int[] rsi_color = { Color.WHITE, 0xFFEEEC81 };
			double nStepRSI = ((double) (subBottom - subTop - 1)) / (rsiMaxPrice - rsiMinPrice);
			for (int i = 0; i < rsi_days.length; i++) {
				// Draw RSI(2)
				int iCurX = priceLabelWidth + 1;
				int curX = iCurX + barWidth / 2;
				
				Path path2 = new Path();
				boolean flag = true;
				// Points outside the area are skipped but the x still advances. The first point
				// inside starts the path, and later inside points connect to it across any skipped
				// ones.
				for (int j = 0; j < visibleCount; j++) {
					int tRSI = (int) rsi[i][startIndex + j];
					int nY = subBottom - 1 - (int) ((tRSI - rsiMinPrice) * nStepRSI + 0.5);
					if(nY<subTop || nY > subBottom){
						curX += barWidth + barGap;
						continue;
					}
					if(flag){
						path2.moveTo(curX, nY);
						flag = false;
					}else{
						path2.lineTo(curX, nY);
					}
					curX += barWidth + barGap;
				}
				
				linePaint.setAntiAlias(true);
				linePaint.setColor(rsi_color[i]);
				CornerPathEffect effect1 = new CornerPathEffect(3);
				linePaint.setPathEffect(effect1);
				canvas.drawPath(path2, linePaint);
			}
		}
	
			// Description: Draw the open interest
			protected void drawOpenInterest(Canvas canvas) {
				// If there are no K line data, draw nothing
				if (klineList.size() <= 0) {
					return;
				}
		
				// maData holds the 30-bar average of open interest; the arrays here also need
				// dataCount ≤ 400.
				long maxData = 0;
				long minData = 0;
				long[] maData = new long[400];
		
				if (dataCount > 0) {
					for (int i = 0; i < dataCount; i++) {
						maData[i] = ((KLineData) klineList.get(i)).openInterest;
					}
					Indicator.movingAverage(maData, dataCount, 30); // 30-bar average of the open interest
		
					// The minimum starts at the first visible value and the maximum at 0, and only
					// non-negative values widen them.
					minData = ((KLineData) klineList.get(startIndex)).openInterest;
					for (int i = 0; i < visibleCount; i++) { // Find the maximum and minimum open interest
						long OI = ((KLineData) klineList.get(startIndex + i)).openInterest;
						if(OI >=0 ){
							maxData = Math.max(OI, maxData);
							minData = Math.min(OI, minData);
						}
					}
				}
				// The range bottom is clamped at 0, and a flat range is widened by 1,000.
				if(minData < 0) minData = 0;
				if (maxData <= minData) {
					maxData = minData + 1000;
				}
	
				// Draw the longitudinal axis
				textPaint.setTextSize(textSize);
				textPaint.setTextAlign(Paint.Align.RIGHT);
				textPaint.setColor(Color.WHITE);
				int labelSize = PriceFormatter.dpToPx(textSize);
				int top = (int) (subTop + rowHeight - labelSize/3);
				// Midpoint label at the middle line, formatted with TextUtil.formatCount.
				PriceFormatter.drawText(canvas, TextUtil.formatCount((maxData + minData) / 2), 0, priceLabelWidth - 2, top, 0,
						textPaint);
	
				textPaint.setTextAlign(Paint.Align.LEFT);
				textPaint.setColor(Color.YELLOW);
				int xMarkText = priceLabelWidth;
				String line = "持仓量: ";
				PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
				long data = 0;
				// The value at the cursor goes after the label text, or 0 when the cursor is
				// outside the records.
				if (dataCount > 0 && owner.cursor < dataCount) {
					data = ((KLineData) klineList.get(owner.cursor)).openInterest;
				}
	
				textPaint.setColor(Color.WHITE);
				xMarkText += (int) textPaint.measureText(line);
				line = TextUtil.formatCount(data);
				PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
				if (dataCount != 0) {
					// For periods 4 and 5, a fixed gray message is shown in the top row instead of
					// the line.
					if(owner.period == 4 || owner.period == 5) {
						// Draw the text
						textPaint.setTextAlign(Paint.Align.CENTER);
						textPaint.setColor(Color.GRAY);
						PriceFormatter.drawText(canvas, "分钟线不支持该指标", priceLabelWidth, chartRight,
								subTop, (int) (subTop + rowHeight), textPaint);
					}else{
						linePaint.setAntiAlias(true);
						linePaint.setStrokeWidth(1);
						linePaint.setPathEffect(null);
			
						// Joins neighbouring bars with white segments; a segment is drawn only
						// when both ends lie within subTop..subBottom.
						double rate = (double) (subBottom - subTop - 1) / (maxData - minData);
						int xOffset = priceLabelWidth + 1 + barWidth / 2;
						int yOffset = subBottom - 1 - (int) ((((KLineData) klineList.get(startIndex)).openInterest - minData) * rate + 0.5);
						for (int i = 1; i < visibleCount; i++) {
							int newX = xOffset + barWidth + barGap;
							int newY = subBottom - 1 - (int) ((((KLineData) klineList.get(startIndex + i)).openInterest - minData) * rate + 0.5);
			
							linePaint.setColor(Color.WHITE);
							if(newY <= subBottom && newY >= subTop &&  yOffset <= subBottom && yOffset >= subTop){
								canvas.drawLine(xOffset, yOffset, newX, newY, linePaint);
							}
							xOffset = newX;
							yOffset = newY;
						}
			
						linePaint.setStrokeWidth(1);
					}
				}
				
			}
	
		// Description: Draw the main force position chart
		protected void drawMainInterest(Canvas canvas) {
			// If there are no K line data, draw nothing
			if (klineList.size() <= 0) {
				return;
			}
	
			// Same layout as open interest, but integer values, a gap in the range rules, and
			// segments colored against a 30-bar average.
			int maxData = 0;
			int minData = 0;
			int[] maData = new int[400];
	
			if (dataCount > 0) {
				for (int i = 0; i < dataCount; i++) {
					maData[i] = ((KLineData) klineList.get(i)).mainInterest;
				}
	
				Indicator.movingAverage(maData, dataCount, 30);
	
				// The minimum starts at the first visible value; while it is 0 it takes the next
				// value. Only positive values widen the range. Example: values 0 then 500 give min
				// = max = 500.
				minData = ((KLineData) klineList.get(startIndex)).mainInterest;
				for (int i = 0; i < visibleCount; i++) {
					int value = ((KLineData) klineList.get(startIndex + i)).mainInterest;
					if (minData == 0)
						minData = value; // Take the first non-zero value as the initial minimum
	
					if (value > 0) { // Calculate the minimum and maximum values
						maxData = Math.max(value, maxData);
						minData = Math.min(value, minData);
					}
				}
			}
	
			// Draw the longitudinal axis
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int labelSize = PriceFormatter.dpToPx(textSize);
			int top = (int) (subTop + rowHeight - labelSize/3);
			PriceFormatter.drawText(canvas, TextUtil.formatNumber((maxData + minData) / 2, 2), 0, priceLabelWidth - 2, top, 0,
						textPaint);
	
			// Data Description: Draw
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.YELLOW);
			int xMarkText = priceLabelWidth;
			String line = "主力持仓  ";
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
			int data = 0;
			if (dataCount > 0 && owner.cursor < dataCount) {
				data = ((KLineData) klineList.get(owner.cursor)).mainInterest;
			}
	
			textPaint.setColor(Color.WHITE);
			xMarkText += (int) textPaint.measureText(line);
			line = TextUtil.formatNumber(data, 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
	
			if (dataCount != 0) {
				if(owner.period == 4 || owner.period == 5) {
					// Draw the text
					textPaint.setTextAlign(Paint.Align.CENTER);
					textPaint.setColor(Color.GRAY);
					PriceFormatter.drawText(canvas, "分钟线不支持该指标", priceLabelWidth, chartRight,
							subTop, (int) (subTop + rowHeight), textPaint);
				}else{
					linePaint.setAntiAlias(true);
					// Segments are 2 px wide, and the width is set back to 1 after the loop.
					linePaint.setStrokeWidth(2);
					linePaint.setPathEffect(null);
		
					double rate = (double) (subBottom - subTop - 1) / (maxData - minData);
					int xOffset = priceLabelWidth+1+barWidth/2;
					int yOffset = subBottom - 1 - (int) ((((KLineData) klineList.get(startIndex)).mainInterest - minData) * rate + 0.5);
		
					for (int i = 1; i < visibleCount; i++) {
						int newX =  xOffset + barWidth + barGap;
						int newY = subBottom - 1 - (int) ((((KLineData) klineList.get(startIndex + i)).mainInterest - minData) * rate + 0.5);
						// Each segment's color compares that bar's value with its 30-bar average:
						// above is magenta, below is cyan, equal is white.
						if (((KLineData) klineList.get(startIndex + i)).mainInterest > maData[startIndex + i]) {
							linePaint.setColor(Color.MAGENTA);
						} else if (((KLineData) klineList.get(startIndex + i)).mainInterest < maData[startIndex + i]) {
							linePaint.setColor(Color.CYAN);
						} else {
							linePaint.setColor(Color.WHITE);
						}
		
						// Both ends must lie in subTop up to but not including subBottom for a
						// segment to be drawn.
						if(newY < subBottom && newY >= subTop &&  yOffset < subBottom && yOffset >= subTop){
							canvas.drawLine(xOffset, yOffset, newX, newY, linePaint);
						}
						xOffset = newX;
						yOffset = newY;
					}
			
					linePaint.setStrokeWidth(1);
				}
			}
		}

		// Description: Draw the activity
		protected void drawActivity(Canvas canvas) {
			// If there are no K line data, draw nothing
			if (klineList.size() <= 0) {
				return;
			}
			// The range covers positive activity values only; the maximum starts at 0 and the
			// minimum at the first visible value.
			int minData = 0;
			int maxData = 0;
			if (dataCount > 0) {
				minData = ((KLineData) klineList.get(startIndex)).activity;
				for (int i = 0; i < visibleCount; i++) { // Calculate the minimum and maximum values
					int data = ((KLineData) klineList.get(startIndex + i)).activity;
					if (data > 0) {
						maxData = Math.max(data, maxData);
						minData = Math.min(data, minData);
					}
				}
			}
			// Lowering the minimum by 100, clamped at 0, gives the smallest bar some height.
			// Example: 350..900 becomes 250..900, and a bar at 350 stands 100 × rate px tall.
			minData = minData - 100;
			if (minData < 0)
				minData = 0;
			// Draw the longitudinal axis
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int labelSize = PriceFormatter.dpToPx(textSize);
			int top = (int) (subTop + rowHeight - labelSize/3);
			PriceFormatter.drawText(canvas, TextUtil.formatNumber((maxData + minData) / 2, 2), 0, priceLabelWidth - 2, top, 0,
					textPaint);

			// Show the activity and the buy/sell sentiment values
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.YELLOW);
			String tag = "活跃度  ";
			int xMarkText = priceLabelWidth;
			PriceFormatter.drawText(canvas, tag, xMarkText, chartRight, mainBottom, 0, textPaint);
			
			int data = 0;
			if (dataCount > 0 && owner.cursor < dataCount) {
				data = ((KLineData) klineList.get(owner.cursor)).activity;
			}
			textPaint.setColor(Color.WHITE);
			xMarkText += (int) textPaint.measureText(tag);
			String line = TextUtil.formatNumber(data, 2);

			// The activity value gets a leading minus sign when the same bar's changeRate is
			// negative.
			if (dataCount > 0 && owner.cursor < dataCount) {
				int nf = ((KLineData) klineList.get(owner.cursor)).changeRate;

				if (nf < 0) {
					line = "-" + line;
				}
			}

			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
			
			textPaint.setColor(Color.YELLOW);
			xMarkText += (int) textPaint.measureText(line);
			
			// changeRate at the cursor is also shown as a second labelled value after the
			// activity.
			int nf = 0;
			if (dataCount > 0 && owner.cursor < dataCount) {
				nf = ((KLineData) klineList.get(owner.cursor)).changeRate;
			}
			line = "买卖气 " + TextUtil.formatNumber(nf, 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);

			if (dataCount != 0) {
				if(owner.period == 4 || owner.period == 5) {
					// Draw the text
					textPaint.setTextAlign(Paint.Align.CENTER);
					textPaint.setColor(Color.GRAY);
					PriceFormatter.drawText(canvas, "分钟线不支持该指标", priceLabelWidth, chartRight,
							subTop, (int) (subTop + rowHeight), textPaint);
				}else{
					// Bars rise from subBottom - 1 to the activity level. Each color comes from
					// PriceFormatter.getChangeColor with changeRate divided by 10,000.
					double rate = (double) (subBottom - subTop - 2) / (maxData - minData);
					linePaint.setStyle(Paint.Style.FILL);
					linePaint.setPathEffect(null);
					int xOffset = priceLabelWidth + 1;
					for (int i = 0; i < visibleCount; i++) {
						int activity = ((KLineData) klineList.get(startIndex + i)).activity;
						int yOffset = subBottom - 1 - (int) ((activity - minData) * rate + 0.5);
						Rect r = new Rect();
						
						int bottom = subBottom-1;
						r.set(xOffset, yOffset, xOffset + barWidth,bottom );
						linePaint.setColor(PriceFormatter.getChangeColor(((KLineData) klineList.get(startIndex + i)).changeRate/10000.0));
						canvas.drawRect(r, linePaint);
						xOffset += barWidth + barGap;
					}
				}
			}
		}
		
		// Description: Draw funds - Cash
		protected void drawFunds(Canvas canvas) {
			// The range includes negative values. The maximum starts at 0 and the minimum at the
			// first visible value, so a negative minimum places the zero line inside the area.
			int minData = 0;
			int maxData = 0;
			if (dataCount > 0) {
				minData = ((KLineData) klineList.get(startIndex)).funds;
				for (int i = 0; i < visibleCount; i++) { // Calculate the minimum and maximum values
					int data = ((KLineData) klineList.get(startIndex + i)).funds;
					maxData = Math.max(data, maxData);
					minData = Math.min(data, minData);
				}
			}
			// Draw the longitudinal axis
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int labelSize = PriceFormatter.dpToPx(textSize);
			int top = (int) (subTop + rowHeight - labelSize/3);
			PriceFormatter.drawText(canvas, TextUtil.formatNumber((maxData + minData) / 2, 2), 0, priceLabelWidth - 2, top, 0,
					textPaint);
	
			// Show the funds value
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(Color.YELLOW);
	
			int xMarkText = priceLabelWidth;
			String line = "资金  ";
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
			// Funds value at the cursor, or 0 outside the records.
			int nTDBZ = 0;
			if (dataCount > 0 && owner.cursor < dataCount) {
				nTDBZ = ((KLineData) klineList.get(owner.cursor)).funds;
			}
			textPaint.setColor(Color.WHITE);
			xMarkText += (int) textPaint.measureText(line);
			line = TextUtil.formatNumber(nTDBZ, 2);
			PriceFormatter.drawText(canvas, line, xMarkText, chartRight, mainBottom, 0, textPaint);
	
			if (dataCount != 0) {
				if(owner.period == 4 || owner.period == 5) {
					// Draw the text
					textPaint.setTextAlign(Paint.Align.CENTER);
					textPaint.setColor(Color.GRAY);
					PriceFormatter.drawText(canvas, "分钟线不支持该指标", priceLabelWidth, chartRight,
							subTop, (int) (subTop + rowHeight), textPaint);
				}else{
					// Example: range -200..600 over 120 px gives rate 0.15, so zero sits 30 px
					// above subBottom - 1 and 600 sits 120 px above it.
					double rate = (double) (subBottom - subTop - 2) / (maxData - minData);
							
					int yZero = subBottom - 1 - (int) ((0 - minData) * rate + 0.5);
					// The red dashed zero line is drawn only when it lies strictly between subTop
					// and subBottom - 1.
					if(yZero > subTop && yZero < subBottom-1){
						linePaint.setAntiAlias(false);
						linePaint.setColor(Color.RED);
						DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 2, 2 }, 0);
						linePaint.setPathEffect(dashPathEffect);
						
						Path path = new Path();
						path.moveTo(priceLabelWidth, yZero);
						path.lineTo(chartRight, yZero);
						canvas.drawPath(path, linePaint);
					}
					linePaint.setStyle(Paint.Style.FILL);
					linePaint.setPathEffect(null);
					int xOffset = priceLabelWidth + 1;
					for (int i = 0; i < visibleCount; i++) {
						int data = ((KLineData) klineList.get(startIndex + i)).funds;
						int newY = subBottom - 1 - (int) ((data - minData) * rate + 0.5);
						Rect r = new Rect();
						
						// Positive values fill from their level down to the zero line in the up
						// color; zero and negative values fill from the zero line down in cyan.
						if (data > 0) {
							linePaint.setColor(ChartColors.upColor);
							r.set(xOffset, newY, xOffset + barWidth, yZero);
						} else {
							linePaint.setColor(Color.CYAN);
							r.set(xOffset, yZero, xOffset + barWidth, newY);
						}
	
						canvas.drawRect(r, linePaint);
						xOffset += barWidth + barGap;
					}
				}
			}
		}
	
		// Description: Compute how many bars fit and which of them are shown
		private void getShowNum() {
			// With no records, the window is left unchanged.
			if (dataCount <= 0) {
				return;
			}
		
			// Example: a graph width of 700 at pitch 7 fits 100 bars. An unplaced window over 250
			// bars starts at 150, giving visibleCount 100.
			int graphWidth = chartRight - priceLabelWidth - 2;
			// Number of bars that fit into the chart width
			visibleCapacity = graphWidth / (barWidth + barGap);
			// Judge the graphics will display a location
			if (startIndex == -1) {
				// Anchors the window so the newest bar is the last slot.
				startIndex = dataCount - visibleCapacity;
			}
		
			if (startIndex < 0) {
				// With fewer bars than slots, the negative start is raised to 0. For 60 bars and
				// 100 slots, startIndex is 0 and visibleCount is 60.
				startIndex = 0;
			}
		
			visibleCount = dataCount - startIndex;
			if (visibleCount > visibleCapacity) {
				visibleCount = visibleCapacity;
			}
		}
	
		/**
		 * Maps an x to a bar by pitch from the first slot, clamped to the visible window. Example:
		 * 20 px right of priceLabelWidth + 1 at pitch 7 gives startIndex + 2.
		 */
		private int indexAt(int x){
			int index = (x - priceLabelWidth - 1) / (barWidth + barGap) + startIndex;
			if (index < startIndex) {
				index = startIndex;
			} else if (index >= startIndex + visibleCount) {
				index = startIndex + visibleCount - 1;
			}
			
			return index;
		}
		/**
		 * Acts only on touch-up. The first up after a scroll just clears the scrolled flag;
		 * otherwise owner.side is set from the touched half and the y picks the action. The area
		 * bounds are shifted down by owner.contentView's height before comparing.
		 */
		public void onTouchLine(MotionEvent event){
			Logger.info(KLineView.TAG, "------------------onTouchLine------------------" + event.getAction());
		           
		    int x = (int) event.getX();
			int y = (int) event.getY();
				
			if(event.getAction() == MotionEvent.ACTION_UP){
				if(scrolled) scrolled = false;
				else {
					int halfWidth = getClientHalfWidth();
					int oldSide = owner.side;		
					if (x <= halfWidth) {
						owner.side = 2;
					} else {
						owner.side = 1;
					}
					
					// The candle-area test comes first, so a y that also passes the lower test
					// moves the cursor.
					if(x > priceLabelWidth && x < chartRight && y>mainTop+owner.contentView.getHeight() && y < mainBottom+owner.contentView.getHeight()){
						owner.cursor = indexAt(x);
						if(oldSide != owner.side){
							// The owner is refreshed only when the touched half differs from
							// before; relayout and a repaint follow in both cases.
							owner.refreshData();
						}
						owner.relayout();
						invalidate();
					}else if(x > priceLabelWidth && x < chartRight && y > subTop && y < subBottom+owner.contentView.getHeight()){ // Switch the bottom area
						// A tap in the lower area steps to the next chart type. In minute mode,
						// anything past 9 wraps to 7, cycling 7, 8, 9; otherwise anything past
						// owner.maxChartType wraps to 1.
						owner.chartType++;
	
						if (owner.minuteMode) {
							if (owner.chartType > 9) {
								owner.chartType = 7;
							}
						} else {
							if (owner.chartType > owner.maxChartType) {
								owner.chartType = 1;
							}
						}
						invalidate();
					}
					else{
						owner.refreshData();
						invalidate();
					}
				}
			}
		}
		
		/**
		 * Centre x of a bar, offset by barGap from the label column. With gap 2 and width 5, the
		 * first visible bar is at priceLabelWidth + 4.
		 */
		private int xOfIndex(int index){
			return priceLabelWidth + barGap + (index - startIndex) * (barWidth + barGap) + barWidth/2;
		}
		/**
		 * While dragging in either area, the cursor follows the finger. The owner is refreshed
		 * when the finger crosses the chart's middle relative to the old cursor x, and again when
		 * the side changes.
		 */
		public void onMoveLine(MotionEvent event) {
			Logger.info(KLineView.TAG, "------------------onMoveLine------------------");

			int x = (int) event.getX();
			int y = (int) event.getY();

			// Example: old cursor x 200 and midPos 350 with the finger at 360 counts as a
			// crossing.
			int midPos = (priceLabelWidth + chartRight)/2;
			int oldx = xOfIndex(owner.cursor);
					
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int halfWidth = getClientHalfWidth();
				int oldSide = owner.side;		
				if (x <= halfWidth) {
					owner.side = 2;
				} else {
					owner.side = 1;
				} 
				
				if (x > priceLabelWidth && x < chartRight && y > mainTop+owner.contentView.getHeight() && y < mainBottom+owner.contentView.getHeight()) {
					owner.cursor = indexAt(x);
					if( (oldx < midPos && x >= midPos) || (oldx >= midPos && x < midPos)){
						// When both conditions hold, refreshData runs twice in one event.
						owner.refreshData();
					}
					if(oldSide != owner.side){
						owner.refreshData();
					}
					
					owner.relayout();
					invalidate();
				} else if (x > priceLabelWidth && x < chartRight && y > subTop && y < subBottom+owner.contentView.getHeight()) {
					owner.cursor = indexAt(x);
					if( (oldx < midPos && x >= midPos) || (oldx >= midPos && x < midPos)){
						owner.refreshData();
					}
					if(oldSide != owner.side){
						owner.refreshData();
					}
					// Draw the guide line
					owner.relayout();
					invalidate();
				} else {
					// A drag outside both areas only refreshes and repaints.
					owner.refreshData();
					invalidate();
				}
			}
		}

		// Description: Support scroll the K line
		public void onScrollLine(float y, float distanceX, float distanceY) {
			Logger.info(KLineView.TAG, "------------------onScrollLine------------------");
			// Only scrolls that start inside the unshifted candle area move the window.
			if (y < mainTop || y > mainBottom)
				return;

			int step = barWidth + barGap;
			int scrollStep = Math.abs((int)distanceX);
			// Moves whole bars only, dropping the remainder below one pitch. Example: pitch 7 and
			// distanceX -30 give 4 bars toward earlier data.
			if (scrollStep > step) {
				// Setting scrolled makes the next touch-up be treated as part of the scroll, not
				// as a tap.
				scrolled = true;
				owner.refreshData();
				
				int xStep = scrollStep / step;
				if (distanceX < 0) {
					startIndex = startIndex - xStep;
				} else {
					startIndex = startIndex + xStep;
				}
				
				// The upper clamp is applied before the lower one, so with fewer bars than slots
				// startIndex ends at 0.
				if (startIndex > dataCount - visibleCapacity)
					startIndex = dataCount - visibleCapacity;
				if (startIndex < 0)
					startIndex = 0;
				getShowNum();// Get show
				invalidate();	
			}
		}
	
		// Description: Support zooming the K line in and out
		public void onScaleLine(float distance) {
			// Distances under three rows are ignored. Positive distances widen bars by 2 up to 25;
			// negative ones narrow them by 2 down to 1.
			if(Math.abs(distance) < rowHeight*3)
				return;
	
			Logger.info(KLineView.TAG, "------------------onScaleLine------------------");
			// The owner is refreshed before the width limits are checked, so a blocked step still
			// refreshes it.
			owner.refreshData();
			if (distance> 0) {
				if (barWidth >= 25)	return;
				barWidth = barWidth + 2;
			} else {
				if (barWidth <= 1)	return;
				barWidth = barWidth - 2;
			}
			// startIndex is kept, so the left bar stays put while the capacity changes. Example:
			// width 5 to 7 turns 700 px into 77 slots instead of 100.
			getShowNum();// Get show
			invalidate();
		}
	}
