/*
 * Builds a detail screen that stacks a Ctrl_StockPrice header above a DetailOwnView, which paints
 * the latest trades, a five-level buy/sell book and an outer/inner volume ratio bar. The inner
 * view loads the application's current StockInfo into the outer view's stockData in computeLayout
 * and reads tick data from the application on each draw. refresh reruns that layout, which reloads
 * stockData, before handing the same object to the price header, so both panels show one snapshot.
 * Bounds, spacing and row positions are fields set in computeLayout and shared by both drawing
 * methods.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.MinuteTick;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.TextUtil;

public class DetailView extends FrameLayout
{
	/**
	 * Filled by DetailOwnView.computeLayout, not by this class, and passed on to priceView in
	 * refresh.
	 */
	StockInfo stockData;
	QLMobile app;
	Context context;
	Ctrl_StockPrice priceView;

	private DetailOwnView ownView;

	public DetailView(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceView = new Ctrl_StockPrice(context);

		linearLayout.addView(priceView, layoutParams);
		// The button row of the price header is hidden here; the id must exist in the
		// Ctrl_StockPrice view, otherwise findViewById returns null and setVisibility throws.
		priceView.findViewById(R.id.layout_button).setVisibility(View.GONE);
		LayoutParams ownviewLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The inner view keeps this outer view to reach app, priceView and stockData.
		ownView = new DetailOwnView(this,
				context);
		linearLayout.addView(ownView, ownviewLP);
		this.addView(linearLayout);
	}

	/**
	 * 刷新数据
	 */
	public void refresh()
	{
		// Order matters: ownView.refresh reloads stockData from the application before it goes to
		// priceView; reversed, the header would get the previous snapshot, or null if no layout
		// has run yet.
		ownView.refresh();
		if (priceView != null)
			priceView.setStockData(stockData);
	}

	
/**
 * Draws the trade list in the upper part and the order book with the ratio bar in the lower part
 * of the space left under the price header.
 */
public static class DetailOwnView extends View
{

	final DetailView owner;
	Rect bounds;
	Paint paint;
	Bitmap buffer = null;
	Canvas bufferCanvas = null;
	private int rowHeight = 0;
	private int leftX = 0;
	private int rightX = 0;
	private int headerLeft = 0;
	private int headerTop = 0;
	private int buyRowTop = 0;
	private int bottomY = 0;
	private double rowSpacing = 0;
	/**
	 * Top and bottom colors of the vertical gradient in the trade-list header band.
	 */
	private int upColor = ChartColors.HEADER_COLOR;
	private int downColor = Color.BLACK;
	/** Up/down arrow bitmaps. */
	private Bitmap upBitmap = null;
	private Bitmap downBitmap = null;

	public DetailOwnView(DetailView view, Context context)
	{
		super(context);
		owner = view;
		setFocusable(true);
		setFocusableInTouchMode(true);

		view.app = (QLMobile) context.getApplicationContext();

		bounds = new Rect();
		// Uses the full screen size until onLayout supplies the real bounds.
		bounds.set(0, 0, view.app.displayMetrics.widthPixels,
				view.app.displayMetrics.heightPixels);
		paint = new Paint();
		// Height of one header band, 14 dp converted to pixels.
		rowHeight = PriceFormatter.dpToPx(14.0F);

		upBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.red_up);
		downBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.green_down);
		bufferCanvas = new Canvas();

	}

	private void computeLayout()
	{
		leftX = bounds.left;
		rightX = bounds.right;
		// The drawing area ends above the height of the price header stacked with this view, less
		// 2 more pixels.
		bottomY = bounds.bottom - owner.priceView.getHeight() - 2;
		// headerLeft is never changed in this class, so the header starts at y 0.
		headerTop = headerLeft;
		// The space under two header bands is split into 12 steps: six trade rows above buyRowTop
		// and six steps for the order book below. Example: bottomY 500 and rowHeight 28 give (500
		// - 56) / 12 = 37, so buyRowTop is 28 + 222 = 250.
		rowSpacing = (bottomY - headerTop - rowHeight * 2) / 12.0;
		buyRowTop = (int) (headerTop + rowHeight + rowSpacing * 6);
		// Loading stockData here makes each layout pass and each refresh pick up the application's
		// current index.
		owner.stockData = owner.app.getCurrentIndex();
	}

	/**
	 * 刷新数据
	 */
	public void refresh()
	{
		computeLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
		{
			// Bounds take the position handed over by the parent, so leftX and rightX follow left
			// and right as given.
			bounds.set(left, top, right, bottom);// 设置
			computeLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Both drawing methods share one Paint, so each sets shader, style, size and alignment
		// before it draws.
		canvas.drawColor(Color.BLACK);
		drawTradeList(canvas);
		drawOrderBook(canvas);
	}

	protected void drawTradeList(Canvas canvas)
	{
		Rect rectF = new Rect();
		rectF.set(leftX, headerTop, rightX, headerTop + rowHeight);
		// The gradient covers only the header band; the shader is cleared before the separator
		// line so later drawing is solid.
		LinearGradient linearGradient = new LinearGradient(rectF.left,
				rectF.top, rectF.left, rectF.bottom, new int[] { upColor,
						downColor }, null, TileMode.CLAMP);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setShader(linearGradient);

		canvas.drawRect(rectF, paint);
		paint.setColor(Color.DKGRAY);
		paint.setShader(null);
		canvas.drawLine(leftX, headerTop, rightX, headerTop, paint);

		paint.setTextSize(14.0F);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(Color.CYAN);

		// Columns are thirds of the width: time in the first third, volume from the second
		// boundary to the right edge, price centered over the full width.
		int timeStr = leftX + (rightX - leftX) / 3;
		PriceFormatter.drawText(canvas, "时间", leftX, timeStr, headerTop, 0, paint);

		int sprStr = timeStr + (rightX - leftX) / 3;
		PriceFormatter.drawText(canvas, "现价", leftX, rightX, headerTop, 0, paint);

		PriceFormatter.drawText(canvas, "现量", sprStr, rightX, headerTop, 0, paint);
		ArrayList<MinuteTick> data = owner.app.getOrderItems();
		Logger.debug("DetailView", "data.size() = " + data.size());
		// With an empty tick list only the header is drawn.
		if (data.size() == 0)
			return;

		int top = headerTop + rowHeight;
		// At most six ticks, read from the end of the list so the newest is on the first row.
		// Example: with 10 ticks, items 9 down to 4 are shown.
		int count = data.size() < 6 ? data.size() : 6;// 显示数据以6为界限
		for (int i = 0; i < count; i++)
		{
			MinuteTick tick = data.get(data.size() - 1 - i);
			String timeString = TextUtil.formatTime(tick.time);

			paint.setColor(Color.GRAY);
			paint.setTextAlign(Align.CENTER);
			PriceFormatter.drawText(canvas, timeString, leftX, leftX + (rightX - leftX)/3, top, 0, paint);

			String priceStr = PriceFormatter.formatPrice(tick.price,
					owner.stockData.priceMode, owner.stockData.decimals);
			paint.setColor(PriceFormatter.getPriceColor(tick.price,
					owner.stockData.preClose));

			paint.setTextAlign(Align.CENTER);
			PriceFormatter.drawText(canvas, priceStr, leftX, rightX, top, 0, paint);

			String volumeString = PriceFormatter.formatVolume((long) tick.volume,
					owner.stockData.volumeUnit, owner.stockData.volumeDecimals, true);

			paint.setTextAlign(Align.RIGHT);
			// Direction 0 is marked as up, 1 as down, and any other value as neutral.
			if (tick.direction == 0)
			{
				paint.setColor(ChartColors.upColor);
				volumeString += "↑";
			} else
			{
				if (tick.direction == 1)
				{
					paint.setColor(ChartColors.FALL_COLOR);
					volumeString += "↓";
				} else
				{
					paint.setColor(Color.WHITE);
					volumeString += "◆";
				}
			}
			// Right-aligned with 20 pixels kept free at the right edge; the row then steps down by
			// rowSpacing, the fraction being dropped by the int field.
			PriceFormatter.drawText(canvas, volumeString, leftX, rightX - 20, top, 0, paint);

			// next row
			top += rowSpacing;
		}
	}

	protected void drawOrderBook(Canvas canvas)
	{

		int middleX = (leftX + rightX) / 2;// 在X方向的中间

		Rect rectF = new Rect();
		// Header band halves are vertical gradients from the buy and sell colors to black; the
		// bottom band is a horizontal gradient from up color to fall color behind the ratio
		// marker.
		rectF.set(leftX, buyRowTop, middleX, buyRowTop + rowHeight);
		LinearGradient linearGradient = new LinearGradient(rectF.left,
				rectF.top, rectF.left, rectF.bottom, new int[] { ChartColors.upColor,
						downColor }, null, TileMode.CLAMP);
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setShader(linearGradient);
		canvas.drawRect(rectF, paint);

		rectF.set(middleX, buyRowTop, rightX, buyRowTop + rowHeight);

		LinearGradient grad = new LinearGradient(rectF.left, rectF.top,
				rectF.left, rectF.bottom, new int[] { ChartColors.FALL_COLOR, downColor },
				null, TileMode.CLAMP);

		paint.setShader(grad);
		canvas.drawRect(rectF, paint);

		rectF.set(leftX, bottomY - rowHeight, rightX, bottomY);

		LinearGradient bottom = new LinearGradient(rectF.left, rectF.top,
				rectF.right, rectF.top, new int[] { ChartColors.upColor,
						ChartColors.FALL_COLOR }, null, TileMode.CLAMP);
		paint.setShader(bottom);
		canvas.drawRect(rectF, paint);

		paint.setColor(Color.DKGRAY);
		paint.setShader(null);
		canvas.drawLine(leftX, buyRowTop, rightX, buyRowTop, paint);

		// 绘制中间
		paint.setTextSize(14.0F);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(Color.CYAN);
		PriceFormatter.drawText(canvas, "买入", leftX, middleX, buyRowTop, 0, paint);
		PriceFormatter.drawText(canvas, "卖出", middleX, rightX, buyRowTop, 0, paint);

		// Width of one character at size 14 leaves a gap on each side of middleX for the level
		// numbers drawn later.
		int numWidth = (int) paint.measureText("一");
		int quoteTop = buyRowTop + rowHeight;// 表格中间的字top

		// Per level: buy volume at the left edge, buy price ending numWidth before the middle,
		// sell price starting numWidth after it, sell volume at the right edge; prices use mode 0
		// here.
		for (int i = 0; i < 5; i++)// 直接按照数组的顺序排列五档
		{
			String buyPriceString = PriceFormatter.formatVolume(owner.stockData.buyVolumes[i],
					owner.stockData.volumeUnit, owner.stockData.volumeDecimals, false);

			paint.setTextAlign(Align.LEFT);
			paint.setColor(Color.YELLOW);

			PriceFormatter.drawText(canvas, buyPriceString, leftX, middleX, quoteTop, 0, paint);

			String buyVolumeString = PriceFormatter.formatVolume(owner.stockData.sellVolumes[i],
					owner.stockData.volumeUnit, owner.stockData.volumeDecimals, false);
			paint.setTextAlign(Align.RIGHT);
			PriceFormatter.drawText(canvas, buyVolumeString, middleX, rightX, quoteTop, 0, paint);

			String upString = PriceFormatter.formatPrice(owner.stockData.buyPrices[i], 0,
					owner.stockData.decimals);
			paint.setTextAlign(Align.RIGHT);
			paint.setColor(PriceFormatter.getPriceColor(owner.stockData.buyPrices[i],
					owner.stockData.preClose));
			PriceFormatter.drawText(canvas, upString, leftX, middleX - numWidth, quoteTop, 0, paint);

			String lowString = PriceFormatter.formatPrice(owner.stockData.sellPrices[i], 0,
					owner.stockData.decimals);
			paint.setTextAlign(Align.LEFT);
			paint.setColor(PriceFormatter.getPriceColor(owner.stockData.sellPrices[i],
					owner.stockData.preClose));
			PriceFormatter.drawText(canvas, lowString, middleX + numWidth, rightX, quoteTop, 0, paint);
			quoteTop += rowSpacing;
		}

		// Level numbers use size 10, start 2 pixels below the first quote row and step by
		// rowSpacing, in the gap between the price columns.
		paint.setTextSize(10);
		paint.setTextAlign(Align.CENTER);
		paint.setColor(Color.GRAY);

		int tmpQuoteTop = buyRowTop + rowHeight + 2;
		String strCH1 = "一";
		PriceFormatter.drawText(canvas, strCH1, middleX - numWidth, middleX + numWidth, tmpQuoteTop, 0, paint);
		tmpQuoteTop += rowSpacing;

		String strCH2 = "二";
		PriceFormatter.drawText(canvas, strCH2, middleX - numWidth, middleX + numWidth, tmpQuoteTop, 0, paint);
		tmpQuoteTop += rowSpacing;

		String strCH3 = "三";
		PriceFormatter.drawText(canvas, strCH3, middleX - numWidth, middleX + numWidth, tmpQuoteTop, 0, paint);
		tmpQuoteTop += rowSpacing;

		String strCH4 = "四";
		PriceFormatter.drawText(canvas, strCH4, middleX - numWidth, middleX + numWidth, tmpQuoteTop, 0, paint);
		tmpQuoteTop += rowSpacing;

		String strCH5 = "五";
		PriceFormatter.drawText(canvas, strCH5, middleX - numWidth, middleX + numWidth, tmpQuoteTop, 0, paint);

		paint.setColor(Color.LTGRAY);

		// Outer volume as a percentage of total volume; the marker sits at that fraction of the
		// width from leftX, or stays at the middle when the ratio is not positive. Example: 300 of
		// 1200 gives 25, so on a 480-pixel width the marker is at leftX + 120.
		double ndrratio = owner.stockData.outerVolume * 100.0 / owner.stockData.volume;
		int ndrloc = (rightX + leftX)/2;

		if (ndrratio > 0.0)
		{
			ndrloc = leftX + (int) ((rightX - leftX) * ndrratio / 100);

			paint.setTextSize(14);
			paint.setTextAlign(Align.CENTER);
			String outString = "外 "
					+ TextUtil.formatNumber((long)(10000 * ndrratio), 2) + "%";
			int outWidth = (int) paint.measureText(outString);
			// Near an edge, the label box is widened to the measured text width so the text stays
			// within the view; the inner label uses the outer label's width for the same check.
			if (ndrloc - leftX < outWidth)
				PriceFormatter.drawText(canvas, outString, leftX, leftX + outWidth,
						bottomY - rowHeight, bottomY, paint);
			else
				PriceFormatter.drawText(canvas, outString, leftX,
						ndrloc, bottomY - rowHeight, bottomY, paint);

			String intString = "内 "
					+ TextUtil.formatNumber((long)(10000 * (100.0 - ndrratio)), 2)
					+ "%";
			if (rightX - ndrloc < outWidth)
				PriceFormatter.drawText(canvas, intString, rightX - outWidth,
						rightX, bottomY - rowHeight, bottomY, paint);
			else
				PriceFormatter.drawText(canvas, intString, ndrloc,
						rightX, bottomY - rowHeight, bottomY, paint);
		}

		// A downward triangle 10 pixels wide just above the bottom band, then a line through the
		// band, both at the marker.
		Path path = new Path();

		path.moveTo(ndrloc - 5, bottomY - rowHeight - 3);
		path.lineTo(ndrloc + 5, bottomY - rowHeight - 3);
		path.lineTo(ndrloc, bottomY - rowHeight + 2);
		// Anti-aliasing off and FILL_AND_STROKE stay on the shared paint; drawTradeList sets
		// anti-aliasing and FILL again at the start of the next frame.
		paint.setAntiAlias(false);
		paint.setStyle(Style.FILL_AND_STROKE);
		canvas.drawPath(path, paint);
		canvas.drawLine(ndrloc, bottomY - rowHeight, ndrloc, bottomY, paint);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning false leaves every key to other handlers.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
}
}
