/*
 * Builds a stock chart page: a quote bar sits above a KLine chart in a vertical column, and both
 * sit in a FrameLayout so buy and sell icons can float over them. Outside callers send touch,
 * scroll and fling events here, and they are passed on to the KLine. The KLine is given this view
 * in its constructor and can call drawExtra for each candle while it draws. Indicator type, period
 * and cursor state are kept in package-visible fields. refreshData hides every icon, so an icon
 * shows again only when a later draw calls drawExtra for its index.
 */
package obnonia.qlmobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.KLineData;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;

/**
 * K 线图页面：上方是行情报价 (contentView)，下方是 K 线图本身 (KLine)。
 * 触摸坐标以本视图为准，所以 K 线图内的纵坐标要加上 contentView 的高度。
 */
public class KLineView extends FrameLayout {
	public static final String TAG = KLineView.class.getSimpleName();

	QLMobile app;
	Context context;

	/** 报价栏，位于 K 线图上方 */
	Ctrl_StockPrice contentView;
	KLine kLine;

	/** 客户经理买卖信号的提示框 */
	AlertDialog dialog;

	/** 当前股票，提供价格与成交量的小数位和单位 */
	StockInfo format;

	/** 下方指标：1 成交量 2 成交额 3 MACD 4 KDJ 5 RSI；主力模式下 7 持仓 8 资金 9 活跃度 */
	int chartType = 1;
	/**
	 * This is the upper bound for normal mode in setZhuliFlag. For example, chartType 7 with the
	 * flag off is above 5, so it falls back to 1.
	 */
	int maxChartType = 5;
	/** 周期：1 日 2 周 3 月 4 5分钟 6 15分钟 7 30分钟 5 60分钟 */
	int period = 1;
	/** 游标所在的 K 线下标 */
	int cursor = 0;
	/** 游标在左半边为 2，右半边为 1 */
	int side = 1;
	/** 是否显示十字游标 */
	boolean crosshair = false;
	/** 游标显示时滑动移动游标而不是平移 K 线 */
	public boolean cursorMode = false;
	/** 主力模式 */
	boolean minuteMode = false;
	/** 非 0 时在 K 线上画黄金阶梯买卖信号（只有产品 257 的 K 线带信号） */
	int drawMode;

	/** 买卖信号标记，按 K 线下标 */
	private HashMap signalViews = new HashMap();

	public KLineView(Context ctx) {
		super(ctx);
		setFocusable(true);
		setFocusableInTouchMode(true);

		app = (QLMobile) ctx.getApplicationContext();
		context = ctx;
		format = app.getCurrentIndex();
		// drawMode is set only here at construction. refreshData does not change it.
		drawMode = app.productId == 257 ? 1 : 0;

		LinearLayout all = new LinearLayout(ctx);
		all.setOrientation(LinearLayout.VERTICAL);
		contentView = new Ctrl_StockPrice(ctx);
		all.addView(contentView);
		kLine = new KLine(this, ctx);
		// The chart fills the space below the quote bar. That is why chart-relative y values are
		// offset by the quote bar's height.
		all.addView(kLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Signal icons are added to this FrameLayout after the column, so they draw on top of both
		// the quote bar and the chart.
		addView(all);
	}

	public int getTechType() {
		return chartType;
	}

	public void setTechType(int type) {
		chartType = type;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	/** 主力模式只轮换 7 到 9，普通模式 1 到 maxChartType；超出范围的类型回到该模式的第一个 */
	public void setZhuliFlag(boolean flag) {
		minuteMode = flag;
		// Example: with the flag on, chartType 3 becomes 7, while chartType 8 is kept.
		if (flag && (chartType < 7 || chartType > 9)) {
			chartType = 7;
		} else if (!flag && (chartType < 1 || chartType > maxChartType)) {
			chartType = 1;
		}
	}

	/** 新请求发出前：K 线窗口回到最新一段，游标和信号标记清掉 */
	public void clearData() {
		// resetIndex runs first so that the reload draws from the newest window and not the old
		// position.
		kLine.resetIndex();
		refreshData();
		kLine.reload();
	}

	/** 新数据的第一包到达：窗口回到最新的 K 线 */
	public void reset() {
		kLine.resetIndex();
	}

	/** 数据到达后重画 */
	public void redraw() {
		refreshData();
		kLine.reload();
	}

	/** 内部刷新，不发请求：收起游标，报价栏显示当前股票，信号标记等下一次绘制再放 */
	public void refreshData() {
		crosshair = false;
		cursorMode = false;
		format = app.getCurrentIndex();
		contentView.setStockData(format);
		// Icons are hidden, not removed. drawExtra finds them again by index and reuses them.
		Iterator it = signalViews.values().iterator();
		while (it.hasNext()) {
			((View) it.next()).setVisibility(View.GONE);
		}
	}

	/** 游标放到新位置后：显示十字游标，之后的滑动移动游标 */
	public void relayout() {
		crosshair = true;
		cursorMode = true;
	}

	/** 点击：K 线区放游标，指标区换指标 */
	public void handleTouch(MotionEvent event) {
		kLine.onTouchLine(event);
	}

	public void moveCursor(MotionEvent event) {
		kLine.onMoveLine(event);
	}

	/** 横向拖动平移 K 线；y 换成 K 线图内的坐标 */
	public void handleScroll(float y, float distanceX, float distanceY) {
		// Example: a touch at y 300 with a 120-pixel quote bar gives y 180 inside the chart.
		kLine.onScrollLine(y - contentView.getHeight(), distanceX, distanceY);
	}

	/** 上下快滑缩放：向上放大，向下缩小 */
	public void handleFling(float distanceY) {
		kLine.onScaleLine(distanceY);
	}

	/**
	 * 在第 index 根 K 线旁放买卖信号：qrbz 大于 0 买入（最低价下方），小于 0 卖出（最高价上方）。
	 * 点击信号弹出客户经理的提示。
	 */
	void drawExtra(Canvas canvas, int index, KLineData kd, int left, int right, int highY, int lowY) {
		// With no signal, an existing icon for this index is left as it is. After refreshData that
		// means it stays hidden.
		if (kd.qrbz == 0) {
			return;
		}
		Integer key = Integer.valueOf(index);
		ImageView signal = (ImageView) signalViews.get(key);
		if (signal == null) {
			signal = new ImageView(context);
			signalViews.put(key, signal);
			addView(signal, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		Boolean buy = Boolean.valueOf(kd.qrbz > 0);
		// The tag stores the icon's direction, so the image and listener are replaced only when
		// the direction flips. A new icon has no tag, and Boolean.equals(null) is false, so it
		// always gets set up.
		if (!buy.equals(signal.getTag())) {
			signal.setTag(buy);
			if (kd.qrbz > 0) {
				signal.setImageResource(R.drawable.red_up);
				signal.setOnTouchListener(new KLineTouchListener(this));
			} else {
				signal.setImageResource(R.drawable.green_down);
				signal.setOnTouchListener(new ShowDialogTouchListener(this));
			}
		}
		// A buy icon's top sits at lowY. A sell icon's bottom sits at highY. Both move down by the
		// quote bar height because the icon uses frame coordinates. Example: highY 50, icon height
		// 20, bar 120 gives a top of 150.
		int top = contentView.getHeight() + (kd.qrbz > 0 ? lowY : highY - signal.getHeight());
		// This centres the icon on the candle: left 100, right 110 and width 20 give x 95. An icon
		// not yet laid out reports a width and height of 0.
		signal.setX(left + (right - left - signal.getWidth()) / 2);
		signal.setY(top);
		signal.setVisibility(View.VISIBLE);
	}
}
