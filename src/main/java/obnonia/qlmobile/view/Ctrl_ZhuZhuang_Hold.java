/*
 * Draws a bar chart of four holder categories' position ratios and their changes over a six-band
 * percentage grid. onLayout records the view size, computeLayout turns it into band height,
 * baseline and bar gap, and updateAllData reads holdRatios from the application's current
 * StockInfo into the four ZhuZhuangHoldInfo entries, scales each ratio to a pixel height and
 * invalidates. onDraw paints the grid first and the bars over it. Layout has to be computed before
 * updateAllData, because bar heights depend on detailHeight, padding and rowUnit.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_ZhuZhuang_Hold extends View
{
	public static final String LOG_TAG = Ctrl_ZhuZhuang_Hold.class.getSimpleName();

	/**
	 * Six grid labels from top to bottom; their count sets how many bands computeLayout splits the
	 * plot height into.
	 */
	private static final String[] AXIS_LABELS = { "100%", "80%", "60%", "40%",
			"20%", "0%" };
	/**
	 * Bar fill colors picked by bar index in drawBar, level 0 for index 0 up to level 3 for index
	 * 3.
	 */
	private static final int COLOR_LEVEL_3 = Color.rgb(223, 40, 131);
	private static final int COLOR_LEVEL_2 = Color.rgb(205, 116, 0);
	private static final int COLOR_LEVEL_1 = Color.rgb(167, 205, 77);
	private static final int COLOR_LEVEL_0 = Color.rgb(121, 212, 212);
	/**
	 * Category names given to bars in updateAllData by position j, so the first pair read from the
	 * end of holdRatios gets the first name.
	 */
	private static final String[] HOLDER_TYPES = { "散户", "中户", "大户", "机构" };
	/** The fundamental data model for the page being displayed. */
	StockInfo stockData;
	protected QLMobile app;
	protected Context context;
	/** The bounds of this view. */
	Rect bounds;

	/**
	 * Height of one text row, set from textSize through dpToPx in initView; it sizes the title
	 * row, the label rows under the baseline and the bar-height budget.
	 */
	private int padding = 0;
	private int textSize = 14;
	/**
	 * Set by computeLayout: top of the first band, height of one band, and the y of the zero line
	 * where bars start.
	 */
	private int chartTop = 0, rowUnit = 0, baseline = 0;
	/**
	 * Horizontal space between neighbouring 50-pixel bars.
	 */
	private int barGap = 0;
	/**
	 * Height below the title row; updateAllData takes its bar budget from it.
	 */
	private int detailHeight = 0;
	
	Paint textPaint;
	Paint linePaint;

	/**
	 * Created once in initView and refilled in place by updateAllData; each entry's index 0 to 3
	 * also picks its color and x position.
	 */
	ZhuZhuangHoldInfo[] bars; // 四类持仓者的柱状数据

	public Ctrl_ZhuZhuang_Hold(Context context)
	{
		super(context);
		// The application object must be a QLMobile or this cast throws, and updateAllData reads
		// its data through app.
		app = ((QLMobile) context.getApplicationContext());
		this.context = context;
		initView();
	}

	public Ctrl_ZhuZhuang_Hold(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		app = ((QLMobile) context.getApplicationContext());
		this.context = context;
		initView();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		Logger.info(LOG_TAG, "onFinishInflate");
	}

	// ----------以下为初始化控件的代码 ----------------------------------//

	public void setupExtras()
	{

	}

	/**
	 * The hooks setupExtras, initSubviews and initLayers (which calls loadData) run before bars,
	 * bounds and the paints exist, so an override of them must not touch those fields.
	 */
	public void initView()
	{
		Logger.info(LOG_TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		setupExtras();
		initSubviews();
		initLayers();

		bars = new ZhuZhuangHoldInfo[4];
		for (int i = 0; i < 4; i++)
		{
			ZhuZhuangHoldInfo info = new ZhuZhuangHoldInfo(this);
			bars[i] = info;
		}

		bounds = new Rect();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		padding = PriceFormatter.dpToPx((float) textSize);
	}
	
	public void initLayers()
	{
		loadData();
	}
	
	public void initSubviews()
	{


	}

	public void loadData()
	{
	
	}
	
	// ---------------------------------------------------------//

	// ------------系统回调函数---------------//

	/**
	 * 系统回调函数，当前控件位置或大小改变时
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		Logger.info(LOG_TAG, "onLayout");
		int w = this.getWidth();
		int h = this.getHeight();
		Logger.debug(LOG_TAG, "w = " + w + ", h = " + h);
		Logger.debug(LOG_TAG, "l = " + left + ", r = " + right + ", t = " + top
				+ ", b = " + bottom);

		// Only a real size or position change reloads data; a plain relayout keeps the current bar
		// heights. bounds is 0-based, so its width and height equal right - left and bottom - top.
		if (changed)
		{
			bounds.set(0, 0, right - left, bottom - top);
			// computeLayout must come first, since updateAllData converts ratios with rowUnit and
			// detailHeight.
			computeLayout();
			updateAllData();
		}
	}

	/**
	 * 系统回调函数，画布被重绘时
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Transparent fill leaves the parent's background visible; the grid is drawn before the
		// bars so bars cover its lines.
		canvas.drawColor(Color.TRANSPARENT);
		drawAxis(canvas);
		drawBars(canvas);
	}

	/**
	 * 计算所有控件的位置和高度,边框等
	 */
	private void computeLayout()
	{
		// Three padding rows are kept (the title row and two label rows under the baseline) and
		// the rest is split into six bands. Example: height 400 and padding 28 give 316, rowUnit
		// 52, chartTop 28 and baseline 28 + 312 = 340, with the label rows ending at 396.
		int height = bounds.height() - padding * 3;
		rowUnit = height / AXIS_LABELS.length;
		chartTop = padding;
		baseline = chartTop + rowUnit * 6;
		// Bars start at x 60, right of the percentage labels, and 20 pixels stay free on the
		// right; four 50-pixel bars take 200 and the rest forms three gaps. Example: width 480
		// leaves 400, so barGap is (400 - 200) / 3 = 66.
		int width = bounds.width() - 60 - 20;
		int common = 200;
		barGap = (width - common) / 3;
		Logger.debug(LOG_TAG, "drawInit--->m_gap = " + barGap);
		// In the example above this is 400 - 28 = 372.
		detailHeight = bounds.height() - padding;
		Logger.debug(LOG_TAG, "drawInit--->mDetail_H = " + detailHeight);
	}

	/**
	 * 画坐标轴
	 * 
	 * @param canvas
	 */
	private void drawAxis(Canvas canvas)
	{
		linePaint.setAntiAlias(true);
		linePaint.setPathEffect(null);
		linePaint.setColor(Color.GRAY);
		linePaint.setStyle(Style.STROKE);
		canvas.drawLine(bounds.left, 0.0f, bounds.right, 0.0f, linePaint);

		// labels
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.GRAY);
		// Title left-aligned at x 0 and unit note right-aligned at bounds.right, both in the row
		// closed by the line at y padding.
		PriceFormatter.drawText(canvas, "分类持仓分布",0, 0, 0, 0, textPaint);

		textPaint.setTextAlign(Align.RIGHT);
		PriceFormatter.drawText(canvas, "单位：持仓比例（%）",0, bounds.right, 0, 0, textPaint);

		canvas.drawLine(bounds.left, padding, bounds.right, padding, linePaint);
		// Each label sits in its band from chartTop + rowUnit * i to the next band, and a red line
		// marks the band's lower edge; the sixth line falls on baseline, so the 0% band ends where
		// bars start.
		for (int i = 0; i < AXIS_LABELS.length; i++)
		{
			textPaint.setTextAlign(Align.LEFT);
			PriceFormatter.drawText(canvas, AXIS_LABELS[i], 0, 0,chartTop + rowUnit * i, chartTop + rowUnit
					* (i + 1), textPaint);
			linePaint.setColor(Color.RED);
			canvas.drawLine(bounds.left, chartTop + rowUnit * (i + 1),
					bounds.right, chartTop + rowUnit * (i + 1), linePaint);
		}
	}

	/**
	 * 画各类持仓柱
	 * 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas)
	{
		// Drawn in array order, which after updateAllData is also index order 0 to 3.
		for (ZhuZhuangHoldInfo info : bars)
		{
			drawBar(canvas, info);
		}
	}

	/**
	 * 画每个矩形和相关文本
	 * 
	 * @param canvas
	 * @param data
	 */
	private void drawBar(Canvas canvas, ZhuZhuangHoldInfo data)
	{
		int percentColor = Color.GRAY;
		if (data == null)
		{
			Logger.error(LOG_TAG, "drawEachRect--->data==null");
		} else
		{
			// An index outside 0..3 leaves color 0, which is fully transparent.
			int color = 0;
			if (data.index == 0)
			{
				color = COLOR_LEVEL_0;
			} else
			{
				if (data.index == 1)
				{
					color = COLOR_LEVEL_1;
				} else
				{
					if (data.index == 2)
					{
						color = COLOR_LEVEL_2;
					} else
					{
						if (data.index == 3)
						{
							color = COLOR_LEVEL_3;
						}
					}
				}
			}
			Rect rect = new Rect();
			// Positive heights rise from baseline with ratio and name under the baseline and the
			// change above the bar; negative heights hang below it with ratio and name moved above
			// the baseline and the change under the bar; zero draws labels only.
			if (data.barHeight > 0)// 柱向上
			{
				// the bar stands on the baseline, its left side is 60 + index * (barGap + 50)
				linePaint.setColor(color);
				linePaint.setStyle(Paint.Style.FILL);
				// With barGap 66, index 2 spans x 292 to 342, and a height of 132 spans y 208 to
				// 340.
				rect.set(
						(60 + (barGap + 50) * data.index),
						baseline - data.barHeight,
						(60 + (barGap + 50) * data.index
								+ 50),
						baseline);
				canvas.drawRect(rect, linePaint);

				// draw the ratio
				textPaint.setTextSize(textSize);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(color);
				PriceFormatter.drawText(canvas, data.ratioText,rect.left, rect.right, baseline,
						baseline + padding, textPaint);

				// draw the holder type
				PriceFormatter.drawText(canvas, data.typeName,rect.left, rect.right,
						baseline + padding, baseline + padding * 2, textPaint);
				// draw the percent
				if (data.change > 0)
				{
					color = ChartColors.upColor;
				} else
				{
					if (data.change < 0)
					{
						color = ChartColors.FALL_COLOR;
					} else
					{
						if (data.change == 0)
						{
							color = Color.GRAY;
						}
					}
				}
				// Change text is in up color for a gain, fall color for a loss and gray for none,
				// in the padding row just above the bar top.
				textPaint.setColor(color);
				PriceFormatter.drawText(canvas, data.changeText,rect.left, rect.right, rect.top
						- padding, rect.top, textPaint);
			} else if (data.barHeight < 0)// 柱向下
			{
				linePaint.setColor(color);
				linePaint.setStyle(Paint.Style.FILL);
				rect.set(
						(60 + (barGap + 50) * data.index),
						baseline,
						(60 + (barGap + 50) * data.index
								+ 50),
						baseline + Math.abs(data.barHeight));
				canvas.drawRect(rect, linePaint);

				// draw the ratio
				textPaint.setTextSize(textSize);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(color);
				PriceFormatter.drawText(canvas, data.ratioText,rect.left, rect.right, baseline
						- padding, baseline, textPaint);

				// draw the holder type
				PriceFormatter.drawText(canvas, data.typeName,rect.left, rect.right,
						baseline - padding * 2, baseline - padding, textPaint);

				// draw the percent
				if (data.change > 0)
				{
					percentColor = ChartColors.upColor;
				} else
				{
					if (data.change < 0)
					{
						percentColor = ChartColors.FALL_COLOR;
					} else
					{
						if (data.change != 0)
						{
							percentColor = color;
						}
					}
				}
				// Unlike the upward branch, a zero change leaves percentColor at its initial gray
				// instead of reusing the bar color.
				textPaint.setColor(percentColor);
				PriceFormatter.drawText(canvas, data.changeText,rect.left, rect.right, rect.bottom,
						rect.bottom + padding, textPaint);
			} else if (data.barHeight == 0)// 无柱
			{
				// draw the ratio
				textPaint.setTextSize(textSize);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(Color.GRAY);
				// With no bar, the same 50-pixel column is computed inline, and the change text
				// goes in the row just above the baseline.
				PriceFormatter.drawText(canvas, data.ratioText,(60 + (barGap + 50) * data.index),
						(60 + (barGap + 50) * data.index
								+ 50),
						baseline, baseline + padding, textPaint);

				// draw the holder type
				PriceFormatter.drawText(canvas, data.typeName,(60 + (barGap + 50) * data.index),
						(60 + (barGap + 50) * data.index
								+ 50),
						baseline + padding, baseline + padding * 2, textPaint);

				// draw the percent
				if (data.change > 0)
				{
					percentColor = ChartColors.upColor;
				} else
				{
					if (data.change < 0)
					{
						percentColor = ChartColors.FALL_COLOR;
					} else
					{
						if (data.change != 0)
						{
							percentColor = color;
						}
					}
				}
				textPaint.setColor(percentColor);
				PriceFormatter.drawText(canvas,data.changeText,
						(60 + (barGap + 50) * data.index),
						(60 + (barGap + 50) * data.index
								+ 50),
						baseline - padding, baseline, textPaint);
			}
		}
	}

	/**
	 * 将模型的数据加载到View中
	 */
	public void updateAllData()
	{
		Logger.debug(LOG_TAG, "updateAllData");
		// Reloaded on each call, so the chart follows whichever index the application currently
		// holds.
		stockData = app.getCurrentIndex();// 获得当前App的股票数据
		
		// holdRatios 从末尾起两两一组：变化值在后，持仓比例在前
		int j = 0;
		// holdRatios is read from the end in pairs: the value at i is the change and the one at i
		// - 1 the ratio. With eight values bar 0 takes items 7 and 6 and bar 3 takes items 1 and
		// 0; an odd length or more than eight values indexes outside holdRatios or bars.
		int count_data = stockData.holdRatios.length - 1;
		for (int i = count_data; i >= 0; i--)
		{
			bars[j].index = j;
			bars[j].change = stockData.holdRatios[i];
			bars[j].changeText = PriceFormatter.formatRatio(stockData.holdRatios[i], true, true);
			bars[j].ratio = stockData.holdRatios[i - 1];
			bars[j].ratioText = PriceFormatter.formatRatio(stockData.holdRatios[i - 1], true, false);
			bars[j].typeName = HOLDER_TYPES[j];
			Logger.debug(LOG_TAG, "updateAllData--->" + bars[j].change + ", "
					+ bars[j].changeText + ", " + bars[j].ratio + ", " + bars[j].ratioText + ", "
					+ bars[j].typeName);
			// Together with the loop's own i--, this moves i back by two to the next pair.
			i--;
			j++;
		}
		// 高度以10000为总和基础
		float each_h = (detailHeight - padding * 2 - rowUnit)
				/ (float) 10000;
		Logger.debug(LOG_TAG, "updateAllData--->each_h = " + each_h);
		// A ratio of 10000 maps to detailHeight minus two padding rows and one band. Example: (372
		// - 56 - 52) / 10000 = 0.0264 pixels per unit, so a ratio of 5000 gives 132 pixels; the
		// cast drops fractions, and negative ratios give downward bars.
		for (int i = 0; i < 4; i++)
		{
			bars[i].barHeight = (int) (each_h * bars[i].ratio);
			Logger.debug(LOG_TAG, "updateAllData--->" + i + " height = "
					+ bars[i].barHeight);
		}
		// Requests a redraw so onDraw picks up the new heights.
		this.invalidate();
	}
	
}
