/*
 * Draws a time-based price chart page with three parts: a price header view on top, a custom chart
 * surface, and an optional right panel used in wide mode. The chart plots the price and
 * average-price lines against the previous close, with a price scale on the left and a percent
 * scale on the right. Below them it draws one switchable indicator band. The data comes from the
 * application object: the current instrument, its holding items and its alarm events.
 * onWindowVisibilityChanged reloads that data and refreshData pushes it to the child views, while
 * TrendView.initLayout turns it into pixel geometry and a price scale before each redraw. Touches
 * forwarded through dispatchTouch either move the crosshair and popup or cycle the indicator type,
 * and the page and its inner chart share the selected index and popup state.
 */
package obnonia.qlmobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.PriceAlarmRecord;
import obnonia.qlmobile.data.QuoteBar;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.ChartColors;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.Indicator;
import obnonia.qlmobile.tools.TextUtil;

/**
 * Page-level container that builds the child views in its constructor and owns the popup and the
 * alarm dialog. It also keeps the chart state (type, selected index, popup flags) that the inner
 * TrendView reads while drawing.
 */
public class TrendLineView extends FrameLayout {
    public final static String tag = TrendLineView.class.getSimpleName();

    /**
     * Static, so one setting applies to every instance. When true, the constructor gives the chart
     * two thirds of the display width and shows the right panel in the remaining third.
     */
    static boolean wideMode = false;
    /**
     * Static, so it is cleared after the first layout of any chart in the process. The detail
     * button is therefore clicked programmatically once, not once per page.
     */
    static boolean firstLayout = true;

    /**
     * Alarm records for the current code, read from app.chartAlarmEvents on every layout pass.
     * Markers and dialogs are skipped while this is null.
     */
    public ArrayList dayEvents;
    /**
     * Dialog built during the crosshair draw when an alarm event matches the selected time; any
     * open one is dismissed and rebuilt for each new match.
     */
    public AlertDialog alertDialog;

    private int pointLimit;

    /**
     * Current instrument. It is reloaded from the app in the TrendView constructor, in initLayout
     * and when the window becomes visible, and nearly every draw step reads it.
     */
    StockInfo stockData;
    ArrayList quotes;

    QLMobile app;
    Context context;

    /**
     * priceView is the header stacked above the chart, and its height offsets touch and popup
     * positions. rightPanel is only visible in wide mode.
     */
    Ctrl_StockPrice priceView;
    TrendView trendView;
    Ctrl_Trend_RightPanel rightPanel;

    /**
     * Overlay inflated from a layout resource and added to the frame after the chart column, so it
     * is drawn over it.
     */
    LinearLayout detailLayout;
    Button detailButton;

    boolean popupShown;
    /**
     * chartType picks the lower indicator that drawAll draws (1 to 10). typeLimit is the highest
     * type the tap cycle reaches without zhuliFlag; refreshData sets it to 5 for futures and 3
     * otherwise.
     */
    int chartType, typeLimit;
    private View popupView;
    /**
     * Read from a dimension resource in the constructor; showPopup subtracts it from the chart
     * width to right-align the popup.
     */
    private int popupWidth = 0;
    /**
     * Set to 2 when the last touch was in the left half of the chart and 1 when it was in the
     * right half. showPopup places the popup on the opposite side from the touch.
     */
    int popupSide = 0;
    /**
     * Data point under the crosshair. initLayout resets it to the last point while no popup is
     * shown, and it feeds the popup fields and every indicator header.
     */
    int selectedIndex;

    /**
     * Buttons that clearDetailButtons removes from this view; the list is emptied there and
     * buttonCount reset.
     */
    private ArrayList detailButtons = new ArrayList();
    private int buttonCount = 0;

    /**
     * dialogIndex holds the time at which an alarm dialog was last shown. dialogX is overwritten
     * with the crosshair x on every popup draw, and both are compared before another dialog is
     * raised.
     */
    public int dialogIndex = 0;
    public int dialogX = 0;
    /**
     * Selects which group of types the tap cycle and setZhuliFlag use. When set, indexes use 9 to
     * 10 and other instruments 6 to 8; when clear, the group is 1 to typeLimit.
     */
    boolean zhuliFlag;

    /**
     * Chart surface: initLayout converts view bounds and holding data into geometry and a price
     * scale, onDraw paints everything, and handleTouch updates the selection. The height is split
     * into eight gridInterval steps plus two label rows: six steps of price area, then the label
     * rows, then two steps of indicator band.
     */
    public class TrendView extends View {
        /**
         * Geometry filled by initLayout. The price area runs from chartTop to bottomY, with midY
         * at its center. The time labels and the indicator header sit in the label rows below it,
         * and the indicator band runs from upperBottom to bottomEdge.
         */
        private int labelHeight = 0;
        private int clientLeft = 0;
        private int clientRight = 0;
        private int clientTop = 0;
        private int leftX = 0;
        private int rightX = 0;
        private int chartTop = 0;
        private int midY = 0;
        private int bottomY = 0;
        private double gridInterval = 0;
        private int subTop = 0;
        private int upperBottom = 0;
        private int bottomEdge = 0;
        private double pointSpacing = 0;// 横坐标间距
        /**
         * A price p is drawn at midY - (p - preClose) * scale, so this is pixels per price unit
         * away from the previous close.
         */
        private double scale = 0;// 坐标轴间距

        private int lineColor = ChartColors.areaColor;
        /**
         * Price difference between neighboring horizontal grid lines, one third of the largest
         * distance from preClose; it stays 0 when there are no holding items.
         */
        private int gridValueStep;
        private int backgroundColor = Color.BLACK;

        /**
         * Marker bitmaps decoded once in the constructor; pointImage marks alarm events on the
         * price line.
         */
        private Bitmap upImage = null;
        private Bitmap downImage = null;
        private Bitmap pointImage = null;

        /**
         * Bounds from the last onLayout call that reported a change; initLayout and handleTouch
         * derive positions from it.
         */
        Rect clientRect = new Rect();
        private int smallFontSize, largeFontSize;
        private int dataCount;
        /**
         * Shared paints that every draw step reconfigures. Settings carry over from one step to
         * the next, so changing paint state in one method can alter what later methods draw.
         */
        Paint text1 = new Paint();
        Paint line = new Paint();

        /**
         * Rounds path joins with a radius of 3 px for the price and indicator lines.
         */
        private PathEffect cornerPathEffect = new CornerPathEffect(3);

        /** The trend page this chart belongs to; its listeners reach the page's dialog through it. */
        final TrendLineView owner = TrendLineView.this;

        /**
         * Reads app, so the outer constructor has to assign app before it creates this view.
         */
        public TrendView(Context ctx) {
            super(ctx);

            // Device-scaled label fonts; the leftX and rightX margins are later measured with
            // these two sizes.
            smallFontSize = PriceFormatter.scaleFont(ctx, 10.0f);
            largeFontSize = PriceFormatter
                    .scaleFont(ctx, 9.0f);
            Logger.debug("font", "L:" + smallFontSize + " R:" + largeFontSize);
            // Height of one label row, converted from dp. It sets the top margin and the two label
            // rows between the price area and the band.
            labelHeight = PriceFormatter.dpToPx(14.0f);

            upImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.red_up);
            downImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.green_down);
            pointImage = BitmapFactory.decodeResource(getResources(),
                    R.drawable.blue_point);
            // Initial data so the view has an instrument before its first layout; initLayout
            // reloads both.
            stockData = app.getCurrentIndex();
            quotes = app.getOrderItems();
        }

        /**
         * Top of the chart in the page's coordinates, because the chart sits under priceView. With
         * labelHeight 14, chartTop is 7, so this returns priceView.getHeight() + 7 - 7.
         */
        public int getLineTop() {
            return chartTop + priceView.getHeight() - labelHeight / 2;
        }

        /**
         * Half the chart width; showPopup doubles it back to the full width when right-aligning
         * the popup.
         */
        public int getClientHalfWidth() {
            return (clientRect.right - clientRect.left) / 2;
        }

        /**
         * Rebuilds all geometry and the price scale from clientRect and the app's current data.
         * Drawing relies on it having run after any size or data change, which onLayout and
         * refresh take care of.
         */
        private void initLayout() {
            // 得到主视图的坐标
            clientLeft = clientRect.left;
            clientRight = clientRect.right;
            // Leaves two pixels below the lowest grid line.
            bottomEdge = clientRect.bottom - 2;
            clientTop = 0;
            Logger.debug(tag, "drawInit--->mClientRect--->top = "
                    + clientRect.top + ", bottom = " + clientRect.bottom);
            chartTop = clientTop + labelHeight / 2;

            // The height left after the top margin and two label rows is split into eight steps.
            // Example: bottom 402 and labelHeight 14 give bottomEdge 400, chartTop 7 and
            // gridInterval (400 - 28 - 7) / 8 = 45.625.
            gridInterval = (bottomEdge - labelHeight * 2 - chartTop) / 8.0;

            // Continuing the example, upperBottom is (int)(400 - 91.25) = 308 and subTop is 294,
            // the row where indicator headers are drawn.
            upperBottom = (int) (bottomEdge - gridInterval * 2);
            subTop = upperBottom - labelHeight;

            // In the example midY is 143 and bottomY is 308 - 28 = 280, so bottomY - midY is 137,
            // about three steps, matching the three steps above midY.
            midY = (int) (chartTop + gridInterval * 3);
            bottomY = upperBottom - labelHeight * 2;

            text1.setTextSize(smallFontSize);
            // The left margin is the width of a sample price in the small font and the right
            // margin the width of a sample signed percent in the large font; data is plotted
            // between them.
            leftX = (int) text1.measureText(("12345.67"));
            text1.setTextSize(largeFontSize);
            rightX = clientRect.right
                    - (int) text1.measureText(("-00.00%"));

            stockData = app.getCurrentIndex();
            // Alarm events for the current code, reread on each layout pass together with the
            // quotes.
            dayEvents = (ArrayList) app.chartAlarmEvents
                    .get(stockData.code);

            quotes = app.getOrderItems();

            // Spacing divides by the instrument's point count rather than the number of holding
            // items, so fewer items fill only part of the width. Example: 240 points across 481 px
            // give (481 - 1) / 240 = 2.0 px.
            int n = stockData.getPointCount();
            pointSpacing = ((rightX - leftX) - 1.0) / n;
            // Reset so the scale labels show no offsets when there is no data; the branch below
            // sets the real step.
            gridValueStep = 0;
            dataCount = app.getHoldingCount();
            if (dataCount > 0) {
                if (!popupShown) {
                    // Without an open popup, the selection follows the newest point so the headers
                    // show the latest values.
                    selectedIndex = dataCount - 1;
                }

                // The range starts at the upper and lower limits when they are nonzero and at
                // preClose otherwise, so a set limit band is always inside the scale.
                int UpRange = stockData.upperLimit != 0 ? stockData.upperLimit
                        : stockData.preClose;
                int LowRange = stockData.lowerLimit != 0 ? stockData.lowerLimit
                        : stockData.preClose;
                int uperRange;

                for (int x = 0; x < dataCount; x++) {
                    QuoteBar quote = app.getHoldingItem(x);

                    // Zero values are treated as absent and left out of the range.
                    if (quote.avgPrice != 0) {
                        UpRange = Math.max(quote.avgPrice, UpRange);
                        LowRange = Math.min(quote.avgPrice, LowRange);
                    }

                    if (quote.price != 0) {
                        UpRange = Math.max(quote.price, UpRange);
                        LowRange = Math.min(quote.price, LowRange);
                    }
                }

                // Turns both extremes into distances from preClose. Example with no limits:
                // preClose 1000, highest 1030 and lowest 985 give UpRange 30 and LowRange 15.
                if (UpRange > 0) {
                    UpRange -= stockData.preClose;
                    if (UpRange < 0)
                        UpRange = -UpRange;
                }

                if (LowRange > 0) {
                    LowRange = stockData.preClose - LowRange;
                    if (LowRange < 0)
                        LowRange = -LowRange;
                }

                // The larger distance is used on both sides, which keeps preClose on midY.
                uperRange = Math.max(LowRange, UpRange);
                // Flat data gives 0, so the fallback takes the entry for the instrument's decimals
                // from the table, times six; decimals 2 gives 3 * 2 * 100 = 600. A decimals value
                // outside 0 to 4 leaves the range at 0, and scale keeps its previous value.
                if (uperRange == 0) {
                    int[] prec = { 10000, 1000, 100, 10, 1 };

                    if (stockData.decimals >= 0
                            && stockData.decimals < prec.length) {
                        uperRange = 3 * 2 * prec[stockData.decimals];
                    }
                }

                // In the example, (280 - 143 - 1) / 30 is about 4.53 px per unit. So 1030 lands at
                // 143 - 136 = 7, which is chartTop, and 985 lands at about 211.
                if (uperRange > 0) {
                    scale = (bottomY - midY - 1.0) / uperRange;
                }
                // Three grid steps on each side: 30 / 3 = 10 units per step in the example.
                // Integer division drops the remainder, so the top label can fall short of the
                // range.
                gridValueStep = uperRange / 3;
            }
        }

        /**
         * Recomputes geometry from the latest data, then schedules a redraw.
         */
        public void refresh() {
            initLayout();
            invalidate();
        }

        private void drawContent(Canvas canvas) {
            // 画数据
            drawAll(canvas);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Geometry is rebuilt here only when the bounds change; data changes go through
            // refresh.
            if (changed) {
                clientRect.set(l, t, r, b);
                Logger.debug(tag, "onLayout--->top = " + clientRect.top
                        + ", bottom = " + clientRect.bottom + ", left = "
                        + clientRect.left + ", right = " + clientRect.right);
                initLayout();
            }

            // On the first layout in the process, the detail button's click handler runs once.
            if (TrendLineView.firstLayout) {
                detailButton.performClick();
                TrendLineView.firstLayout = false;
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawContent(canvas);
        }

        // 画所有内容: 格子, 刻度与价格线, 再按线图类型画底部指标
        public void drawAll(Canvas canvas) {
            // The grid is drawn first so labels and lines paint over it. Types 1 and 2 share
            // drawVolume, which chooses volume or amount by chartType, and 8 and 10 share
            // drawBuySell. Any other value draws no lower indicator.
            drawGrid(canvas);
            drawAxisLabels(canvas);

            if (chartType == 1
                    || chartType == 2) {
                drawVolume(canvas);
            } else if (chartType == 3) {
                drawVolumeRatio(canvas);
            } else if (chartType == 4) {
                drawOpenClose(canvas);
            } else if (chartType == 5) {
                drawHolding(canvas);
            } else if (chartType == 6) {
                drawMainForce(canvas);
            } else if (chartType == 7) {
                drawCapitalFlow(canvas);
            } else if (chartType == 8
                    || chartType == 10) {
                drawBuySell(canvas);
            } else if (chartType == 9) {
                drawCapital(canvas);
            }
        }

        // 画格子
        protected void drawGrid(Canvas canvas) {
            // 画背景图（格子）：顶部信息区域，价格图区域（6格），底部信息区域

            // 画框1（6格）
            text1.setAntiAlias(true);
            text1.setColor(Color.DKGRAY);
            text1.setStyle(Style.STROKE);
            text1.setShader(null);
            // Lines at midY and one and two steps above it; the top line is drawn at chartTop,
            // which equals midY minus three steps up to rounding.
            int y = midY;
            canvas.drawLine(leftX, y, rightX, y, text1);

            /***************  上区域*********************************/
            text1.setColor(Color.DKGRAY);
            y = (int) (midY - gridInterval);
            canvas.drawLine(leftX, y, rightX, y, text1);
            y = (int) (y - gridInterval);
            canvas.drawLine(leftX, y, rightX, y, text1);

            y = chartTop;
            canvas.drawLine(leftX, y, rightX, y, text1);

            /***************  下区域*********************************/

            y = midY + (int) gridInterval;
            // Lines one and two steps below midY; bottomY then closes the price area at the third
            // step.
            text1.setColor(Color.DKGRAY);
            canvas.drawLine(leftX, y, rightX, y, text1);
            y = (int) (y + gridInterval);
            canvas.drawLine(leftX, y, rightX, y, text1);

            canvas.drawLine(leftX, bottomY, rightX, bottomY, text1);

            // The side borders span only the price area, not the lower band.
            canvas.drawLine(leftX, chartTop, leftX, bottomY, text1);
            canvas.drawLine(rightX, chartTop, rightX, bottomY,
                    text1);

            text1.setColor(Color.DKGRAY);
            // The lower band gets lines at bottomEdge and one step above it.
            y = bottomEdge;
            canvas.drawLine(leftX, y, rightX, y, text1);
            y = (int) (bottomEdge - gridInterval);
            canvas.drawLine(leftX, y, rightX, y, text1);

        }

        /**
         * Draws the time axis, the left price scale and the right percent scale. It then draws the
         * price and average lines, alarm markers and, with an open popup, the crosshair and alarm
         * dialog. It also refreshes dataCount, which the lower indicators drawn after it use.
         */
        protected void drawAxisLabels(Canvas canvas) {
            String time = "";
            
            // 画坐标轴刻度值
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            text1.setTextSize(10);
            text1.setColor(Color.WHITE);
            text1.setTextAlign(Align.LEFT);
            // With more than one point, the axis shows the first time, session boundaries and the
            // last time; otherwise it uses fixed labels.
            int n = stockData.getPointCount();
            
            if (n > 1) {
                time = TextUtil.formatTime(stockData.getTimeAt(0));
                // For US instruments the first time is parsed as HH:mm, shifted by twelve hours
                // and appended in brackets, so 09:30 is followed by 21:30. If formatTime's text
                // does not parse, the stack trace is printed and only the plain time is drawn.
                if (stockData.isUsMarket()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "HH:mm");
                    try {
                        Date date = simpleDateFormat.parse(time);
                        // Hours past 23 roll into the next day, but only HH:mm is formatted, so
                        // the hour wraps modulo 24.
                        date.setHours(date.getHours() + 12);
                        time += "(北京" + simpleDateFormat.format(date) + ")";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
               
                PriceFormatter.drawText(canvas, time, leftX, rightX, bottomY,
                        0, text1);

                // With several sessions, sessionTimes[1] is labeled at its share of the width.
                // Point index i of n maps to leftX + (rightX - leftX) * i / n, and the label is
                // shifted left by half its text width to center it.
                if (stockData.sessionCount > 1) {
                    text1.setTextSize(10);
                    text1.setColor(Color.WHITE);
                    text1.setTextAlign(Align.CENTER);
                    String temp = TextUtil
                            .formatTime(stockData.sessionTimes[1]);
                    float textWidth = text1.measureText(temp); 
                    float center = leftX + (rightX - leftX)
                            * stockData.getIndexOfTime(stockData.sessionTimes[1]) / n
                            - textWidth / 2;
                    PriceFormatter.drawText(canvas, temp, (int) (center), (int) (center + textWidth), bottomY, 0, text1);
                    
                    // For Shanghai and Shenzhen, a solid vertical line marks that boundary and
                    // dashed lines mark the midpoints of the spans on either side of it.
                    if (stockData.isShanghai() || stockData.isShenzhen()) {
                        text1.setAntiAlias(true);
                        text1.setColor(Color.DKGRAY);
                        text1.setStyle(Style.STROKE);
                        text1.setShader(null);
                        canvas.drawLine(center + textWidth / 2,
                                chartTop, center + textWidth / 2,
                                bottomY, text1);

                        line.setStrokeWidth(1);
                        line.setColor(Color.DKGRAY);
                        PathEffect eff = new DashPathEffect(new float[] { 1, 1 }, 0);
                        line.setPathEffect(eff);
                        
                        Path path = new Path();
                        // Midpoint between leftX and the boundary x, which is center + textWidth /
                        // 2; with leftX 60 and the boundary at 300, the dashed line sits at 180.
                        path.moveTo(leftX + (textWidth / 2 + center - leftX) / 2,
                              chartTop);
                        path.lineTo(leftX + (textWidth / 2 + center - leftX) / 2, bottomY);
                        canvas.drawPath(path, line);
                        
                        // Midpoint between the boundary x and rightX, drawn with the same dash
                        // pattern.
                        path.moveTo(rightX - (rightX - (textWidth / 2 + center)) / 2,
                              chartTop);
                        path.lineTo(rightX - (rightX - (textWidth / 2 + center)) / 2, bottomY);
                        canvas.drawPath(path, line);
                    }
                    
                    // A third session adds a label at sessionTimes[3], placed with the same
                    // formula.
                    if (stockData.sessionCount == 3) {
                        text1.setTextSize(10);
                        text1.setColor(Color.WHITE);
                        text1.setTextAlign(Align.CENTER);
                        String temp1 = TextUtil.formatTime(stockData.sessionTimes[3]);
                        Logger.debug("TAG", " ------ 333 temp = " + temp1);
                        float textWidth2 = text1.measureText(temp1);
                        float center3 = leftX + (rightX - leftX) * stockData.getIndexOfTime(stockData.sessionTimes[3]) / n - textWidth2 / 2;
                        PriceFormatter.drawText(canvas, temp1, (int) (center3), (int) (center3 + textWidth2), bottomY, 0, text1); 
                    }
                }
                text1.setTextSize(10);
                text1.setColor(Color.WHITE);
                text1.setTextAlign(Align.RIGHT);
                // The time of point n is right-aligned at the end of the axis.
                PriceFormatter.drawText(canvas,
                        TextUtil.formatTime(stockData.getTimeAt(n)),
                        leftX, rightX, bottomY, 0, text1);
            } else {
                // With too few points, three fixed times are drawn; every call gets the same span
                // and only the alignment set on text1 changes between them.
                PriceFormatter.drawText(canvas, "09:30", leftX, rightX, bottomY, 0, text1);
                text1.setTextAlign(Align.CENTER);
                PriceFormatter.drawText(canvas, "11:30", leftX, rightX, bottomY, 0, text1);
                text1.setTextAlign(Align.RIGHT);
                PriceFormatter.drawText(canvas, "15:00", leftX, rightX, bottomY, 0, text1);
            }
            
            // 左边主刻度
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);
            text1.setColor(Color.WHITE);
            // Left scale: the preClose label sits a third of a label height above midY, and each
            // higher row moves up one step while adding gridValueStep. With preClose 1000 and step
            // 10 the rows read 1000, 1010, 1020 and 1030.
            int mainY = midY - labelHeight / 3;
            PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose, 1,
            		stockData.preClose, stockData.decimals, text1, false, stockData.priceFlag);
            text1.setColor(Color.rgb(200, 200, 200));
            mainY = (int) (mainY - gridInterval);
            PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose
                    + gridValueStep, 1, stockData.preClose, stockData.decimals, text1, false,
                    stockData.priceFlag);
            mainY = (int) (mainY - gridInterval);
            PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose
                    + gridValueStep * 2, 1, stockData.preClose, stockData.decimals,
                    text1, false, stockData.priceFlag);
            mainY = (int) (mainY - gridInterval);
            PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose
                    + gridValueStep * 3, 1, stockData.preClose, stockData.decimals,
                    text1, false, stockData.priceFlag);

            // Rows below preClose start one step under midY, raised by half a label height.
            mainY = midY - labelHeight / 2 + (int) (gridInterval);

            // A negative price is never printed: when preClose is smaller than the offset, the
            // fixed text 0.00 is drawn. Example: preClose 20 and step 10 print 10, then 0, then
            // 0.00 in the third row.
            if (stockData.preClose < gridValueStep) {
                PriceFormatter.drawText(canvas, ("0.00"), 0, leftX - 2, mainY, 0, text1);
            } else {
                PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose
                        - gridValueStep, 1, stockData.preClose, stockData.decimals,
                        text1, false, stockData.priceFlag);
            }
            mainY = (int) (mainY + gridInterval);
            if (stockData.preClose < gridValueStep * 2) {
                PriceFormatter.drawText(canvas, ("0.00"), 0, leftX - 2, mainY, 0, text1);
            } else {
                PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose
                        - gridValueStep * 2, 1, stockData.preClose, stockData.decimals,
                        text1, false, stockData.priceFlag);
            }
            mainY = (int) (mainY + gridInterval);
            if (stockData.preClose < gridValueStep * 3) {
                PriceFormatter.drawText(canvas, ("0.00"), 0, leftX - 2, mainY, 0, text1);
            } else {
                PriceFormatter.drawPrice(canvas, leftX - 2, mainY, stockData.preClose
                        - gridValueStep * 3, 1, stockData.preClose, stockData.decimals,
                        text1, false, stockData.priceFlag);
            }

            // Market 3 with app.rightsAa equal to 1 adds a gray notice at the top right of the
            // price area.
            if (stockData.market == 3 && app.rightsAa == 1) {
                text1.setTextSize(smallFontSize);
                text1.setTextAlign(Align.RIGHT);
                text1.setColor(Color.GRAY);
                PriceFormatter.drawText(canvas, "延时15分钟", 0, rightX, chartTop, 0, text1);
            }

            // 右边主刻度
            text1.setTextSize(largeFontSize);
            text1.setColor(Color.WHITE);
            // The right scale uses the same rows as the left. It passes drawPercent the offsets 0,
            // ±step, ±2 steps and ±3 steps together with preClose.
            mainY = midY - labelHeight / 3;
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY, 0, 1,
            		stockData.preClose, true, true, text1, false);

            text1.setColor(Color.GRAY);
            mainY = (int) (mainY - gridInterval);
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY, gridValueStep, 1,
                    stockData.preClose, true, true, text1, false);
            mainY = (int) (mainY - gridInterval);
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY, gridValueStep * 2,
                    1, stockData.preClose, true, true, text1, false);
            mainY = (int) (mainY - gridInterval);
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY, gridValueStep * 3,
                    1, stockData.preClose, true, true, text1, false);

            mainY = midY - labelHeight / 2 + (int) (gridInterval);
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY, -1 * gridValueStep,
                    1, stockData.preClose, true, true, text1, false);
            mainY = (int) (mainY + gridInterval);
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY,
                    -2 * gridValueStep, 1, stockData.preClose, true,
                    true, text1, false);
            mainY = (int) (mainY + gridInterval);
            PriceFormatter.drawPercent(canvas, clientRect.right, mainY,
                    -3 * gridValueStep, 1, stockData.preClose, true, true, text1, false);
            
            // Reread here because drawAll calls this before the lower indicator, and those methods
            // loop up to dataCount.
            dataCount = app.getHoldingCount();
            if (dataCount > 0) {
                double x = leftX;
                // 红绿柱
                if (stockData.isIndex() && stockData.isShanghai()) {
                    line.setAntiAlias(true);
                    line.setStyle(Style.STROKE);
                    line.setPathEffect(null);
                    line.setStrokeWidth(1);

                    int up = stockData.upperLimit != 0 ? stockData.upperLimit
                            : stockData.preClose;
                    int down = stockData.lowerLimit != 0 ? stockData.lowerLimit
                            : stockData.preClose;

                    for (int i = 0; i < dataCount; i++) {
                        QuoteBar quote = app.getHoldingItem(i);
                        if (quote.price != 0) {
                            up = Math.max(quote.price, up);
                            down = Math.min(quote.price, down);
                        }
                    }

                    for (int i = 0; i < dataCount; i++) {

                        float sx = (float) x;
                        QuoteBar quote = app.getHoldingItem(i);
                        // x moves on only for non-null items.
                        if(quote != null){
                        double rears = midY - scale * (up - down)
                                / 75 * quote.barValue;

                        if (quote.barValue > 0) {
                            line.setColor(Color.RED);
                            canvas.drawLine(sx, midY, sx, (float) rears, line);
                        } else if (quote.barValue < 0) {
                            line.setColor(Color.GREEN);
                            canvas.drawLine(sx, midY, sx, (float) rears, line);
                        }
                        x += pointSpacing;
                    }
                    }
                }

                text1.setStyle(Style.FILL);
                text1.setColor(lineColor);
                text1.setAlpha(100);
           
                x = leftX;

                // path is the price line and path1 the average line, both mapped as midY - (value
                // - preClose) * scale. x advances before every point after the first, so item i
                // sits at leftX + i * pointSpacing; price 1010 with midY 143 and scale 4.53 lands
                // near 98.
                Path path = new Path();
                Path path1 = new Path();
                for (int i = 0; i < dataCount; i++) {
                    QuoteBar quote = app.getHoldingItem(i);
                    if (quote != null) {
                        double rearsBS = midY - (quote.price - stockData.preClose) * scale;
                        double rearsAS = midY - (quote.avgPrice - stockData.preClose) * scale;

                        if (i == 0) {
                            path.moveTo((float) x, (float) rearsBS);
                            path1.moveTo((float) x, (float) rearsAS);
                        } else {
                            x += pointSpacing;
                            path.lineTo((float) x, (float) rearsBS);
                            path1.lineTo((float) x, (float) rearsAS);
                        }
                    }
                }

                // Markers are drawn only when app.accountFlagAd is 1 and an event list exists, and
                // only for events dated on the quote date.
                if (app.accountFlagAd == 1 && dayEvents != null) {
                    double eventX;
                    double eventY;
                    int index = 0;
                    x = leftX;

                    // hqDate is cut into its first four, next two and next two characters and
                    // joined again. A shorter value throws, which is logged, and lastDate keeps
                    // its initial value.
                    String str = String.valueOf(stockData.hqDate);
                    String lastDate = "";
                    try {
                        lastDate = String.format("%s%s%s", str.substring(0, 4), str.substring(4, 6), str.substring(6, 8));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(tag, "Exception! mStockData.hqdate = " + stockData.hqDate);
                    }

                    for (PriceAlarmRecord event : (ArrayList<PriceAlarmRecord>) dayEvents) {
                        if (dayEvents.size() > 0 && event.date.equals(lastDate)) {
                            // The event time becomes the point index one below what getIndexOfTime
                            // returns. The marker is centered on that point's price and is skipped
                            // when no item exists there.
                            index = stockData.getIndexOfTime(event.time) - 1;
                            stockData.getTimeAt(index);
                            QuoteBar match = app.getHoldingItem(index);
                            if (match != null) {
                                eventX = leftX + (pointSpacing
                                        * index);
                                eventY = midY - (match.price - stockData.preClose) * scale;
                                text1.setAlpha(255);
                                canvas.drawBitmap(pointImage,
                                        (float) (eventX - pointImage.getWidth() / 2),
                                        (float) (eventY - pointImage.getHeight() / 2), text1);
                            }
                        }
                    }
                }

                // 画价格曲线
                line.setAntiAlias(true);
                line.setStyle(Style.STROKE);
                line.setPathEffect(cornerPathEffect);
                line.setStrokeWidth(1);
                line.setColor(ChartColors.averageLineColor);

                // Global indexes, Hong Kong, foreign exchange and US instruments get no average
                // line. The white price line is drawn for all of them, on top of the average line.
                if (!stockData.isGlobalIndex() && !stockData.isHongKong() && !stockData.isForeignExchange() && !stockData.isUsMarket()) {
                    canvas.drawPath(path1, line);
                }

                line.setStrokeWidth(1);

                line.setColor(Color.WHITE);
                canvas.drawPath(path, line);

                // Crosshair mode: x uses the price line's spacing plus one pixel, so leftX 60,
                // spacing 2.0 and index 100 give 261.
                if (popupShown) {
                    int indexX = (int) (leftX + 1 + pointSpacing * selectedIndex);
                    line.setStrokeWidth(1);
                    line.setColor(Color.GRAY);
                    PathEffect effect = new DashPathEffect(new float[] { 3, 2 }, 0);
                    line.setPathEffect(effect);

                    // 画指定点
                    Path path2 = new Path();
                    path2.moveTo(indexX, chartTop);
                    path2.lineTo(indexX, bottomY);
                    canvas.drawPath(path2, line);

                    QuoteBar quoteInfo = app.getHoldingItem(selectedIndex);
                    // Dot at the selected item's price, on the same scale as the price line.
                    double rears = midY - (quoteInfo.price - stockData.preClose) * scale;

                    line.setColor(Color.WHITE);
                    line.setStrokeWidth(4);
                    line.setPathEffect(null);
                    canvas.drawPoint(indexX, (int) rears, line);

                    // 画字布底框
                    line.setStrokeWidth(2);
                    text1.setColor(ChartColors.labelBackgroundColor);
                    text1.setAlpha(228);
                    text1.setStyle(Paint.Style.FILL_AND_STROKE);
                    text1.setTextSize(10);
                    text1.setTextAlign(Align.CENTER);
                    // The time box is twice the width of a sample time string, centered on the
                    // crosshair, running from just under bottomY to five pixels above subTop.
                    String strTime = "09:00";
                    int textWidth = (int) (text1.measureText(strTime));

                    RectF rect = new RectF();
                    rect.set(indexX - textWidth, bottomY + 1, textWidth
                            + indexX, subTop - 5);
                    canvas.drawRoundRect(rect, 5, 5, text1);

                    text1.setColor(Color.WHITE);
                    text1.setTextSize(12);
                    // The selected time sets the box text and is also matched against alarm events
                    // below.
                    int priceTime = stockData
                            .getTimeAt(selectedIndex);

                    strTime = TextUtil.formatTime(priceTime);

                    PriceFormatter.drawText(canvas, strTime, (int) rect.left, (int) rect.right, (int) rect.top, (int) rect.bottom, text1);

                    // An event matches when its time equals the selected time. It also matches
                    // when it is stamped at sessionTimes[2] and the crosshair sits on
                    // sessionTimes[1] or sessionTimes[2]. If sessionTimes has fewer than three
                    // entries, the swallowed exception leaves both values at 0 and only exact
                    // matches count.
                    if (dayEvents != null && app.accountFlagAd == 1) {
                        int temp1 = 0;
                        int temp2 = 0;
                        try {
                            temp1 = stockData.sessionTimes[1];
                            temp2 = stockData.sessionTimes[2];
                        } catch (Exception e) {
                        }
                        for (PriceAlarmRecord event : (ArrayList<PriceAlarmRecord>) dayEvents) {
                            if (priceTime == event.time
                                    || (temp1 != 0
                                    && temp2 != 0
                                    && event.time == temp2 && (priceTime == temp2 || priceTime == temp1))) {

                                // 同一时间点且位置未变时不重复弹框
                                if (priceTime == dialogIndex && indexX == dialogX) {
                                    break;
                                }

                                // Any dialog still open is dismissed first, so this view never
                                // keeps two at once.
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }

                                if (alertDialog == null) {
                                    // Not cancelable, so the dialog closes only through its
                                    // button, whose listener receives this chart view.
                                    alertDialog = new AlertDialog.Builder(context)
                                            .setMessage(strTime + " " + event.content)
                                            .setCancelable(false)
                                            .setPositiveButton("确定", new ClearTrendDialogListener(this)).create();
                                }

                                alertDialog.show();

                                // Remembers the time so later redraws at the same point and x skip
                                // the dialog.
                                dialogIndex = priceTime;
                                break;
                            }
                        }
                    }
                    // Updated on every crosshair draw, whether or not an event matched.
                    dialogX = indexX;
                }
            }
        }

        // 画底部信息
        protected void drawVolume(Canvas canvas) {
            if (selectedIndex < 0)
                selectedIndex = 0;

            // Type 1 scales by volume and type 2 by amount, using the largest value among non-null
            // items.
            long max = 0;
            for (int i = 0; i < dataCount; i++) {
                QuoteBar quote = app
                        .getHoldingItem(i);
                if (quote != null) {
                    max = chartType == 1 ? Math.max(quote.volume,
                            max) : Math.max(quote.amount, max);
                }
            }

            text1.setColor(Color.WHITE);
            text1.setTextSize(smallFontSize);
            int x = leftX;

            // The side label shows half the maximum, at the middle of the lower band.
            int mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            if (chartType == 1) {
                PriceFormatter.drawVolume(canvas, x - 2, mainY, max / 2, stockData.market,
                        stockData.volumeUnit, text1);
            } else {
                PriceFormatter.drawAmount(canvas, x - 2, mainY, max / 2, stockData.market,
                        text1);
            }

            text1.setTextAlign(Align.LEFT);
            String str;
            text1.setColor(Color.YELLOW);
            // The header shows the selected item's value, or 0 when the selection is out of range.
            // Amounts use a fixed unit of 100 instead of the instrument's volumeUnit.
            if (chartType == 1) {
                str = PriceFormatter.formatVolume((selectedIndex >= 0 && selectedIndex < app
                                .getHoldingCount()) ? app.getHoldingItem(
                                selectedIndex).volume : 0, stockData.market,
                        stockData.volumeUnit, 6, false);

                PriceFormatter.drawText(canvas, "VOL: " + str, x, rightX, subTop, 0,
                        text1);
            } else {
                str = PriceFormatter.formatVolume((selectedIndex >= 0 && selectedIndex < app
                                .getHoldingCount()) ? app.getHoldingItem(
                                selectedIndex).amount : 0, stockData.market, 100,
                        6, false);
                PriceFormatter.drawText(canvas, "AMT: " + str, x + 2, rightX, subTop, 0,
                        text1);

            }

            // The full band height, two steps, maps to max. Example: max 5000 with a step of
            // 45.625 gives about 0.01825 px per unit, so 2500 reaches 400 - 45.6.
            double scale = max > 0 ? (gridInterval * 2.0 / max) : 0;
            line.setAntiAlias(true);
            line.setStyle(Style.STROKE);
            line.setPathEffect(null);
            line.setStrokeWidth(2);
            line.setColor(Color.rgb(88, 88, 88));

            double barX = leftX + 1;
            for (int i = 0; i < dataCount; i++) {
                float lineX = (float) barX;
                QuoteBar quote = app.getHoldingItem(i);
                if (quote != null) {
                    float lineY;
                    if (chartType == 1) {
                        lineY = (float) (bottomEdge - quote.volume * scale);
                    } else {
                        lineY = (float) (bottomEdge - quote.amount * scale);
                    }
                    // A bar is drawn only when its top lies in the band; a zero value puts the top
                    // on bottomEdge and nothing is drawn.
                    if ((lineY >= upperBottom) && (lineY < bottomEdge)) {
                        canvas.drawLine(lineX, lineY, lineX, bottomEdge - 1, line);
                    }
                    barX += pointSpacing;
                }
            }
        }

        // 画底部信息 量比
        protected void drawVolumeRatio(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // The largest volumeRatio sets the scale, and the side label shows half of it at mid
            // band.
            int max = 0;
            for (int i = 0; i < dataCount; i++) {
                QuoteBar quote = app.getHoldingItem(i);
                if (quote != null) {
                    max = Math.max(quote.volumeRatio, max);
                }
            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);
            int mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            PriceFormatter.drawText(canvas, TextUtil.formatNumber(max / 2, 2), 0, leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            PriceFormatter.drawText(canvas,
                    "量比: "
                            + TextUtil.formatNumber(((selectedIndex >= 0 && selectedIndex < app
                                            .getHoldingCount()) ? app.getHoldingItem(
                                            selectedIndex).volumeRatio : 0),
                            2), leftX, rightX, subTop, 0, text1);

            double scale = 0;
            if (max > 0) {
                scale = gridInterval * 2 / max;
            }

            float x = leftX + 1;
            Path path = new Path();
            boolean start = true;
            for (int i = 0; i < dataCount; i++) {
                int data = app.getHoldingItem(i).volumeRatio;
                // Zero ratios are skipped but still advance x, so later points keep their time
                // positions and the line joins across the gap.
                if (data == 0) {
                    x += pointSpacing;
                    continue;
                }
                // Height is rounded and measured up from bottomEdge - 1; a ratio equal to max
                // rises 91 px and ends at 308 in the example.
                int y = (int) (data * scale + 0.5);
                y = bottomEdge - 1 - y;
                if (start) {
                    start = false;
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                x += pointSpacing;
            }
            line.setAntiAlias(true);
            line.setStyle(Style.STROKE);
            line.setPathEffect(cornerPathEffect);
            line.setStrokeWidth(1);
            line.setColor(ChartColors.volumeRatioColor);
            canvas.drawPath(path, line);
        }

        // 开仓 平仓
        protected void drawOpenClose(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // max is the largest openVolume and min the largest closeVolume; open bars rise from a
            // shared baseline and close bars hang below it.
            long max = 0;
            long min = 0;
            for (int i = 0; i < dataCount; i++) {
                QuoteBar quote = app.getHoldingItem(i);
                if (quote != null) {
                    max = Math.max(quote.openVolume, max);
                    min = Math.max(quote.closeVolume, min);
                }

            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);
            // Labels read max at the band top, (max - min) / 2 at the middle and -min at the
            // bottom.
            int mainY = (int) (bottomEdge - gridInterval * 2 - labelHeight / 2);
            PriceFormatter
                    .drawText(canvas,
                            TextUtil.formatCount(max),
                            0, leftX - 2, mainY, 0, text1);
            mainY = (int) (bottomEdge - gridInterval - labelHeight / 2);
            PriceFormatter.drawText(canvas,
                    TextUtil.formatCount((max - min) / 2),
                    0, leftX - 2, mainY, 0, text1);
            mainY = bottomEdge - labelHeight / 2;
            PriceFormatter.drawText(canvas,
                    TextUtil.formatCount((-1 * min)),
                    0, leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            long openValue = 0;
            long closeValue = 0;
            if (selectedIndex >= 0
                    && selectedIndex < app.getHoldingCount()) {
                QuoteBar quoteInfo = app.getHoldingItem(selectedIndex);
                openValue = quoteInfo.openVolume;
                closeValue = quoteInfo.closeVolume;
            }
            String str1 = TextUtil.formatCount(openValue);
            String str2 = TextUtil
                    .formatCount(closeValue * -1);

            PriceFormatter
                    .drawText(canvas, "开仓: " + str1 + " " + "平仓: " + str2, leftX, rightX, subTop, 0, text1);
            // The band height is shared between max and min. With max 300, min 100 and step 45.625
            // that is 91.25 / 400 ≈ 0.228 px per unit, putting the baseline at 308 + 300 * 0.228 ≈
            // 376.
            double scale = 0;
            if (max + min > 0) {
                scale = gridInterval * 2 / (max + min);
            }

            line.setAntiAlias(true);
            line.setStyle(Style.STROKE);
            line.setPathEffect(null);
            line.setStrokeWidth(1);

            double x = leftX + 1;
            for (int i = 0; i < dataCount; i++) {
                float lineX = (float) x;
                // 开仓柱的底边
                float lineY = 0;
                QuoteBar quote = app.getHoldingItem(i);

                if (quote != null) {
                    line.setColor(ChartColors.buyColor);
                    if (quote.openVolume != 0) {
                        // An open bar runs from its top down to the baseline; an openVolume equal
                        // to max starts at upperBottom itself.
                        float lineY2 = (float) (upperBottom + (max - quote.openVolume) * scale);
                        lineY = (float) (upperBottom + max * scale);
                        if ((lineY2 >= upperBottom) && (lineY2 < bottomEdge)) {
                            canvas.drawLine(lineX, lineY2, lineX, lineY, line);
                        }
                    }

                    line.setColor(ChartColors.sellColor);
                    if (quote.closeVolume != 0) {
                        // A close bar starts at the baseline, which is recomputed when there was
                        // no open bar because lineY is still 0 then. In the example, close 50 ends
                        // at 400 - 50 * 0.228 ≈ 389.
                        float lineTop = ((quote.openVolume == 0) ? (float) (upperBottom + max * scale)
                                : lineY);
                        float lineY2 = (float) (bottomEdge - (min - quote.closeVolume)
                                * scale);
                        if ((lineY2 >= upperBottom) && (lineY2 < bottomEdge)) {
                            canvas.drawLine(lineX, lineTop, lineX, lineY2, line);
                        }
                    }
                    x += pointSpacing;
                }
            }
        }

        // 画底部信息 持仓量
        protected void drawHolding(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // min starts from the first item rather than from 0, so the line spreads the band over
            // the gap between the lowest and highest holding.
            long max = 0;
            long min = 0;
            for (int i = 0; i < dataCount; i++) {
                QuoteBar quote = app.getHoldingItem(i);
                if (quote != null) {
                    max = Math.max(quote.quantity, max);
                    min = i == 0 ? quote.quantity : Math.min(quote.quantity, min);
                }
            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);
            int mainY = (int) (bottomEdge - gridInterval * 2 - labelHeight / 3);
            PriceFormatter.drawText(canvas, TextUtil.formatCount(max), 0,
                    leftX - 2, mainY, 0, text1);
            mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            // The middle label is the midpoint of the range: min 1000 and max 1400 give 1200.
            PriceFormatter.drawText(canvas, TextUtil.formatCount((max - min) / 2 + min),
                    0, leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            long hold = (selectedIndex >= 0 && selectedIndex < app.getHoldingCount()) ? app.getHoldingItem(selectedIndex).quantity : 0;
            PriceFormatter.drawText(canvas, "持仓量: " + TextUtil.formatCount(hold), leftX, rightX, subTop, 0, text1);

            double scale = 0;
            if (max - min > 0) {
                scale = gridInterval * 2 / (max - min);
            }
            float x = leftX + 1;
            Path path = new Path();
            boolean start = true;
            for (int i = 0; i < dataCount; i++) {
                // Each point is drawn at its distance above min, and points equal to min are
                // skipped but still advance x. With scale ≈ 0.228, quantity 1200 gives 46 px, so y
                // = 400 - 1 - 46 = 353.
                hold = app.getHoldingItem(i).quantity;
                long data = hold - min;
                if (data == 0) {
                    x += pointSpacing;
                    continue;
                }
                int y = (int) (data * scale + 0.5);
                y = bottomEdge - 1 - y;

                if (start) {
                    start = false;
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                x += pointSpacing;
            }
            line.setAntiAlias(true);
            line.setStyle(Style.STROKE);
            line.setPathEffect(cornerPathEffect);
            line.setStrokeWidth(1);
            line.setColor(ChartColors.holdingColor);
            canvas.drawPath(path, line);
        }

        // 画底部信息 主力动向
        protected void drawMainForce(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            // Two copies of mainForce * 100 are passed to Indicator.expMovingAverage with periods
            // 5 and 10. They are read back afterwards for the x1 and x2 lines.
            int[] data1 = new int[400];
            int[] data2 = new int[400];

            // 主力动向
            for (int i = 0; i < dataCount; i++) {
                data1[i] = app.getHoldingItem(i).mainForce * 100;
                data2[i] = app.getHoldingItem(i).mainForce * 100;
            }
            Indicator.expMovingAverage(data1, dataCount, 5);
            Indicator.expMovingAverage(data2, dataCount, 10);
            // max and min start at 0, so the range always includes zero even when all values share
            // a sign.
            int max = 0;
            int min = 0;
            for (int i = 0; i < dataCount; i++) {
                max = Math.max(data1[i], max);
                max = Math.max(data2[i], max);
                min = Math.min(data1[i], min);
                min = Math.min(data2[i], min);
            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);
            // The middle label is (max + min) / 2, which need not be zero.
            int mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            PriceFormatter.drawText(canvas, TextUtil.formatNumber((max + min) / 2, 2),
                    0, leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            String str = "主力动向  x1: ";
            Logger.debug("TrendLineView", "m_iIndex = " + selectedIndex + ", EMA5.length = " + data1.length);
            // The header shows both values at the selected index; the second part, in magenta, is
            // placed after the measured width of the first.
            str += TextUtil.formatNumber(data1[selectedIndex],
                    2);
            int x = leftX;
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            text1.setColor(Color.MAGENTA);
            float length = (text1.measureText(str));
            x += (int) length;
            str = "  x2: ";

            str += TextUtil.formatNumber(data2[selectedIndex],
                    2);
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            line.setAntiAlias(true);
            line.setStyle(Style.STROKE);
            line.setPathEffect(cornerPathEffect);
            line.setStrokeWidth(1);

            // The full range maps onto two steps, so y = bottomEdge - round((v - min) * scale)
            // puts min on bottomEdge and max on upperBottom.
            double scale = 0;
            if (max - min > 0) {
                scale = gridInterval * 2 / (max - min);
            }

            Path path = new Path();
            float lineX = leftX + 1;
            int y = (int) ((data1[0] - min) * scale + 0.5);
            y = bottomEdge - y;
            path.moveTo(lineX, y);

            // Only points strictly inside the lower bands are added, but the first point is always
            // moved to. lineX advances before each add, so point i (i ≥ 1) lands at leftX + 1 +
            // i*pointSpacing.
            for (int i = 1; i < dataCount; i++) {
                lineX += pointSpacing;
                y = (int) ((data1[i] - min) * scale + 0.5);
                y = bottomEdge - y;
                if (y > upperBottom && y < bottomEdge) {
                    path.lineTo(lineX, y);
                }
            }
            line.setColor(Color.YELLOW);
            canvas.drawPath(path, line);

            // The second line repeats the same mapping for data2.
            path = new Path();
            lineX = leftX + 1;
            y = (int) ((data2[0] - min) * scale + 0.5);
            y = bottomEdge - y;
            path.moveTo(lineX, y);

            for (int i = 1; i < dataCount; i++) {
                lineX += pointSpacing;
                y = (int) ((data2[i] - min) * scale + 0.5);
                y = bottomEdge - y;
                if (y > upperBottom && y < bottomEdge) {
                    path.lineTo(lineX, y);
                }
            }
            line.setColor(Color.MAGENTA);
            canvas.drawPath(path, line);
        }

        // 画底部信息 资金流速
        protected void drawCapitalFlow(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            // min is seeded with the first buySpeed and max with 0. The loop then widens both over
            // buySpeed and sellSpeed from the second item on.
            int max = 0;
            int min = 0;

            if (dataCount > 0) {
                min = app.getHoldingItem(0).buySpeed;
            }

            for (int i = 1; i < dataCount; i++) {
                max = Math.max(app.getHoldingItem(i).buySpeed, max);
                max = Math.max(app.getHoldingItem(i).sellSpeed, max);
                min = Math.min(app.getHoldingItem(i).buySpeed, min);
                min = Math.min(app.getHoldingItem(i).sellSpeed, min);
            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);

            int mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            // Values are shown multiplied by 100, the same factor the header uses.
            PriceFormatter.drawText(canvas, TextUtil.formatNumber((max + min) * 100 / 2, 2), 0,
                    leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            String str = "资金流速  ";

            int x = leftX;
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            // Each header part is placed after the measured width of the previous one, B in orange
            // and S in light blue.
            text1.setColor(Color.rgb(255, 102, 0));
            x = x + (int) (text1.measureText(str));
            int y = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getHoldingCount())
                y = app.getHoldingItem(selectedIndex).buySpeed;
            str = "B: "
                    + TextUtil.formatNumber(y * 100,
                    2);
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            text1.setColor(Color.rgb(102, 204, 255));
            x = x + (int) (text1.measureText(str));
            y = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getHoldingCount())
                y = app.getHoldingItem(selectedIndex).sellSpeed;
            str = "  S: "
                    + TextUtil.formatNumber(y * 100,
                    2);
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            // Both lines start at the first item and only add points strictly inside the band, the
            // same rule drawMainForce uses.
            if (dataCount >= 1) {
                line.setAntiAlias(true);
                line.setStyle(Style.STROKE);
                line.setPathEffect(cornerPathEffect);
                line.setStrokeWidth(1);

                double scale = 0;
                if (max - min > 0) {
                    scale = gridInterval * 2 / (max - min);
                }

                Path path = new Path();
                float lineX = leftX + 1;
                y = (int) ((app.getHoldingItem(0).buySpeed - min) * scale + 0.5);
                y = bottomEdge - y;
                path.moveTo(lineX, y);

                for (int i = 1; i < dataCount; i++) {
                    lineX += pointSpacing;
                    y = (int) ((app.getHoldingItem(i).buySpeed - min) * scale + 0.5);
                    y = bottomEdge - y;
                    if (y > upperBottom && y < bottomEdge) {
                        path.lineTo(lineX, y);
                    }
                }
                line.setColor(Color.rgb(255, 102, 0));
                canvas.drawPath(path, line);

                path = new Path();
                lineX = leftX + 1;
                y = (int) ((app.getHoldingItem(0).sellSpeed - min) * scale + 0.5);
                y = bottomEdge - y;
                path.moveTo(lineX, y);

                for (int i = 1; i < dataCount; i++) {
                    lineX += pointSpacing;
                    y = (int) ((app.getHoldingItem(i).sellSpeed - min) * scale + 0.5);
                    y = bottomEdge - y;
                    if (y > upperBottom && y < bottomEdge) {
                        path.lineTo(lineX, y);
                    }
                }
                line.setColor(Color.rgb(102, 204, 255));

                canvas.drawPath(path, line);
            }
        }

        // 画底部信息 总买卖or买卖
        protected void drawBuySell(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            // The range covers buyTotal, sellTotal and their difference, so the lines and the
            // difference bars share one scale.
            long max = 0;
            long min = 0;
            if (dataCount > 0) {
                min = app.getHoldingItem(0).buyTotal;
                max = min;
            }

            for (int i = 1; i < dataCount; i++) {
                QuoteBar quote = app.getHoldingItem(i);
                max = Math.max(quote.buyTotal, max);
                max = Math.max(quote.sellTotal, max);
                min = Math.min(quote.buyTotal, min);
                min = Math.min(quote.sellTotal, min);
                max = Math.max(quote.buyTotal - quote.sellTotal, max);
                min = Math.min(quote.buyTotal - quote.sellTotal, min);
            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);

            // The side label is the midpoint of that range, formatted as a volume with unit 100.
            int mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            PriceFormatter.drawText(
                    canvas,
                    PriceFormatter.formatVolume((max + min) / 2,
                            stockData.market, 100, 6, true), 0, leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            String str = "总买卖  ";

            int x = leftX;
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);


            text1.setColor(ChartColors.buyColor);
            x = x + (int) (text1.measureText(str));

            long bs = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getHoldingCount()) {
                QuoteBar quoteInfo = app.getHoldingItem(selectedIndex);
                bs = quoteInfo.buyTotal;
            }

            str = "B: "
                    + PriceFormatter.formatVolume(bs,
                    stockData.market, 100, 6, true);
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            text1.setColor(ChartColors.sellColor);
            x = x + (int) (text1.measureText(str));
            bs = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getHoldingCount()) {
                QuoteBar quoteInfo = app.getHoldingItem(selectedIndex);
                bs = quoteInfo.sellTotal;
            }
            str = "  S: "
                    + PriceFormatter.formatVolume(bs,
                    stockData.market, 100, 6, true);
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            if (dataCount >= 1) {
                int y;
                line.setStyle(Style.STROKE);
                line.setStrokeWidth(1);

                double scale = 0;
                if (max - min > 0) {
                    scale = gridInterval * 2 / (max - min);
                }

                // 零值所在的水平线
                int linePosY = (int) ((0 - min) * scale + 0.5);
                linePosY = bottomEdge - linePosY;

                if (linePosY > upperBottom && linePosY < bottomEdge) {
                    line.setAntiAlias(false);
                    line.setColor(ChartColors.buyColor);
                    PathEffect effect = new DashPathEffect(new float[] { 2, 2 },
                            0);
                    line.setPathEffect(effect);

                    Path path = new Path();
                    x = leftX;
                    path.moveTo(x, linePosY);

                    x = rightX;
                    path.lineTo(x, linePosY);
                    canvas.drawPath(path, line);
                }

                line.setAntiAlias(true);
                line.setPathEffect(cornerPathEffect);

                // Buy totals are drawn in red and sell totals in green, both with rounded joins.
                Path path = new Path();
                float lineX = leftX + 1;
                y = (int) ((app.getHoldingItem(0).buyTotal - min)
                        * scale + 0.5);
                y = bottomEdge - y;
                path.moveTo(lineX, y);

                for (int i = 1; i < dataCount; i++) {
                    lineX += pointSpacing;
                    y = (int) ((app.getHoldingItem(i).buyTotal - min)
                            * scale + 0.5);
                    y = bottomEdge - y;
                    if (y > upperBottom && y < bottomEdge) {
                        path.lineTo(lineX, y);
                    }
                }
                line.setColor(Color.RED);
                canvas.drawPath(path, line);

                path = new Path();
                lineX = leftX + 1;
                y = (int) ((app.getHoldingItem(0).sellTotal - min)
                        * scale + 0.5);
                y = bottomEdge - y;
                path.moveTo(lineX, y);

                for (int i = 1; i < dataCount; i++) {
                    lineX += pointSpacing;
                    y = (int) ((app.getHoldingItem(i).sellTotal - min)
                            * scale + 0.5);
                    y = bottomEdge - y;
                    if (y > upperBottom && y < bottomEdge) {
                        path.lineTo(lineX, y);
                    }
                }
                line.setColor(Color.GREEN);
                canvas.drawPath(path, line);

                line.setPathEffect(null);

                // Difference bars grow from the zero line. In the example a difference of +400
                // reaches 400 - round(600 * 0.114) = 332 and is drawn red from 332 to 376;
                // negative differences go down in green from 378.
                lineX = leftX + 1;
                for (int i = 0; i < dataCount; i++) {
                    long data = app.getHoldingItem(i).buyTotal - app.getHoldingItem(i).sellTotal;
                    y = (int) ((data - min)
                            * scale + 0.5);
                    y = bottomEdge - y;

                    if (data > 0) {
                        line.setColor(Color.RED);
                        canvas.drawLine(lineX, y, lineX, linePosY - 1, line);
                    } else if (data < 0) {
                        line.setColor(Color.GREEN);
                        canvas.drawLine(lineX, linePosY + 1, lineX, y, line);
                    }
                    lineX += pointSpacing;
                }
            }
        }

        // 画底部信息 资金流
        protected void drawCapital(Canvas canvas) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            // The range is seeded from the first item, so unlike drawMainForce it does not have to
            // include zero.
            long max = 0;
            long min = 0;
            if (dataCount > 0) {
                min = app.getHoldingItem(0).capitalFlow;
                max = min;
            }
            for (int i = 1; i < dataCount; i++) {
                QuoteBar quote = app.getHoldingItem(i);
                max = Math.max(quote.capitalFlow, max);
                min = Math.min(quote.capitalFlow, min);
            }

            text1.setColor(Color.YELLOW);
            text1.setTextSize(smallFontSize);
            text1.setTextAlign(Align.RIGHT);

            int mainY = (int) (bottomEdge - gridInterval - labelHeight / 3);
            PriceFormatter.drawText(
                    canvas,
                    PriceFormatter.formatVolume((max + min) / 2,
                            stockData.market, 100, 6, true), 0, leftX - 2, mainY, 0, text1);

            text1.setTextAlign(Align.LEFT);
            text1.setColor(Color.YELLOW);
            String str = "资金流  ";
            int x = leftX;
            PriceFormatter.drawText(canvas, str, x, rightX, subTop, 0, text1);

            text1.setColor(Color.WHITE);
            x = x + (int) (text1.measureText(str));

            long bs = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getHoldingCount()) {
                QuoteBar quoteInfo = app.getHoldingItem(selectedIndex);
                bs = quoteInfo.capitalFlow;
            }

            PriceFormatter.drawText(canvas, PriceFormatter.formatVolume(bs,
                    stockData.market, 100, 6, true), x, rightX, subTop, 0, text1);

            if (dataCount >= 1) {
                line.setAntiAlias(true);
                line.setStyle(Style.STROKE);
                line.setStrokeWidth(1);

                double scale = 0;
                if (max - min > 0) {
                    scale = gridInterval * 2 / (max - min);
                }

                // 零值所在的水平线
                int linePosY = (int) ((0 - min) * scale + 0.5);
                linePosY = bottomEdge - linePosY;

                // The dotted zero line appears only when min is below zero and max above it;
                // otherwise zero falls outside or on the band edge.
                if (linePosY > upperBottom && linePosY < bottomEdge) {
                    line.setColor(Color.RED);
                    PathEffect effect = new DashPathEffect(new float[] { 1, 1 },
                            0);
                    line.setPathEffect(effect);

                    Path path = new Path();
                    x = leftX;
                    path.moveTo(x, linePosY);

                    x = rightX;
                    path.lineTo(x, linePosY);
                    canvas.drawPath(path, line);
                }

                // The white line uses the same mapping and inside-band rule as the other indicator
                // lines.
                Path path = new Path();
                float lineX = leftX + 1;
                int y = (int) ((app.getHoldingItem(0).capitalFlow - min)
                        * scale + 0.5);
                y = bottomEdge - y;
                path.moveTo(lineX, y);

                for (int i = 1; i < dataCount; i++) {
                    lineX += pointSpacing;
                    y = (int) ((app.getHoldingItem(i).capitalFlow - min)
                            * scale + 0.5);
                    y = bottomEdge - y;
                    if (y > upperBottom && y < bottomEdge) {
                        path.lineTo(lineX, y);
                    }
                }

                line.setPathEffect(cornerPathEffect);
                line.setColor(Color.WHITE);
                canvas.drawPath(path, line);
            }
        }

        // 处理点击: 弹出行情/更改线图类型/点击空白处关闭弹窗
        public void handleTouch(MotionEvent event) {
            // Coordinates come in the page's frame, so the price area and band are shifted down by
            // priceView's height before comparing.
            int x = (int) event.getX();
            int y = (int) event.getY();

            int clientWidth = (clientRect.right - clientRect.left) / 2;
            int lastSide = popupSide;
            // A touch in the left half sets popupSide 2 and a touch in the right half sets 1.
            if (x <= clientWidth) {
                popupSide = 2;
            } else {
                popupSide = 1;
            }
            // 显示行情弹出窗口popup
            if (x > leftX
                    && x < rightX
                    && y > (chartTop + priceView.getHeight())
                    && y < (bottomY + priceView.getHeight())) {
                // Any action inside the price area, moves included, updates the selection. With
                // leftX 60, spacing 2.0 and x 261 the index is 100.5, truncated to 100; an index
                // past the data falls back to the last item.
                double Index = (x - leftX) / pointSpacing;

                if (Index >= 0 && Index < dataCount) {
                    selectedIndex = (int) Index;
                } else {
                    selectedIndex = dataCount - 1;
                }

                // Margins are set only when the popup is inflated, so a side change removes it
                // first and showPopup rebuilds it on the new side.
                if (lastSide != popupSide) {
                    hidePopup();
                }
                showPopup();
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Lifting a finger in the lower band cycles chartType; a lift anywhere else
                // outside the price area closes the popup.
                if (x > leftX && x < rightX && y > upperBottom + priceView.getHeight()
                        && y < bottomEdge + priceView.getHeight()) {
                    chartType += 1;
                    // With zhuliFlag, indexes cycle through 9 and 10 and other instruments through
                    // 6 to 8; without it the cycle is 1 to typeLimit. With typeLimit 3, type 3
                    // becomes 4 and wraps to 1.
                    if (zhuliFlag && stockData.isIndex() && chartType > 10) {
                        chartType = 9;
                    } else if (zhuliFlag && !stockData.isIndex()
                            && chartType > 8) {
                        chartType = 6;
                    } else if (!zhuliFlag && chartType > typeLimit) {
                        chartType = 1;
                    }
                    invalidate();
                } else {
                    hidePopup();
                    invalidate();
                }
            }
        }

    }

    /**
	 * 设置左下角线图的类型
	 */
    public void setType(int type) {
        // Stored as given; a value outside 1 to 10 draws no lower indicator until a tap or
        // setZhuliFlag moves it into range.
        chartType = type;
    }

    public int getType() {
        return chartType;
    }

    /**
     * Clamps the current type into the group the flag selects. Without the flag, types outside 1
     * to typeLimit reset to 1. With it, indexes reset to 9 and other instruments to 6 when outside
     * 9 to 10 or 6 to 8. stockData has to be set before passing true.
     */
    public void setZhuliFlag(boolean flag) {
        zhuliFlag = flag;

        if (!flag && (chartType > typeLimit || chartType < 1)) {
            chartType = 1;
        } else if (flag && stockData.isIndex()
                && (chartType > 10 || chartType < 9)) {
            chartType = 9;
        } else if (flag && !stockData.isIndex()
                && (chartType > 8 || chartType < 6)) {
            chartType = 6;
        }
    }

    /**
	 * 内部刷新数据用,不会发送请求
	 */
    public void refreshData() {
        // typeLimit 5 opens the open/close and holding charts, types 4 and 5, for commodity and
        // financial futures; other instruments stop at type 3.
        typeLimit = (stockData.isCommodityFutures() || stockData.isFinancialFutures() ? 5
                : 3);
        pointLimit = 10;

        // Recomputes chart geometry and redraws, then hands the same data to the header and the
        // right panel.
        if (trendView != null) {
            trendView.refresh();
        }

        if (priceView != null) {
            priceView.setStockData(stockData);
        }

        if (rightPanel != null) {
            rightPanel.setData(stockData, quotes);
        }

        // An open popup is refilled so its fields follow the new data at the same index.
        if (popupShown) {
            showPopup();
        }
    }

    /**
     * Builds the page as a vertical column of priceView above a horizontal row holding the chart
     * and right panel, with detailLayout overlaid in the same frame. app is assigned first because
     * the TrendView constructor reads it.
     */
    public TrendLineView(Context ctx) {
        super(ctx);
        setFocusable(true);
        setFocusableInTouchMode(true);

        app = (QLMobile) ctx.getApplicationContext();
        context = ctx;

        FrameLayout all = new FrameLayout(ctx);

        LinearLayout leftView = new LinearLayout(ctx);
        leftView.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        priceView = new Ctrl_StockPrice(ctx);
        leftView.addView(priceView);

        LinearLayout centerView = new LinearLayout(ctx);
        centerView.setOrientation(LinearLayout.HORIZONTAL);
        // In wide mode the chart takes two thirds of the display width and the right panel one
        // third; otherwise the chart fills the row and the panel is gone.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((wideMode ? (app.displayMetrics.widthPixels * 2 / 3)
                : FrameLayout.LayoutParams.MATCH_PARENT), FrameLayout.LayoutParams.MATCH_PARENT);
        trendView = new TrendView(ctx);
        centerView.addView(trendView, params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                (wideMode ? (app.displayMetrics.widthPixels * 1 / 3)
                        : FrameLayout.LayoutParams.MATCH_PARENT), FrameLayout.LayoutParams.MATCH_PARENT);
        rightPanel = new Ctrl_Trend_RightPanel(ctx);
        centerView.addView(rightPanel, params2);
        rightPanel.setVisibility(wideMode ? VISIBLE : GONE);

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        leftView.addView(centerView, params3);

        detailLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.stockinfo_trend_btndetail, null);

        // Runs after priceView is created, since the detail button is looked up inside it.
        initDetailButton();

        all.addView(leftView);
        all.addView(detailLayout);
        addView(all);

        final int fliterWindowWidth = (int) ctx.getResources().getDimension(
                R.dimen.popupinfo_width);

        popupWidth = fliterWindowWidth;
    }

    private void initDetailButton() {
        // The button is found in priceView's layout rather than in detailLayout, and its listener
        // receives this page.
        detailButton = (Button) priceView.findViewById(R.id.btn_simpledetail);
        detailButton.setOnClickListener(new TrendZoomClickListener(this));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Every time the window becomes visible, the instrument and order items are reloaded from
        // the app and pushed to all children.
        if (visibility == View.VISIBLE) {
            stockData = app.getCurrentIndex();

            quotes = app.getOrderItems();

            refreshData();
        }

        super.onWindowVisibilityChanged(visibility);
    }

    public void dispatchTouch(MotionEvent event) {
        // Entry point for touches in page coordinates; the chart does its own hit testing.
        trendView.handleTouch(event);
    }

    public void showPopup() {
        // Only a selection within the holding items opens the popup; any other index hides it.
        if (selectedIndex >= 0
                && selectedIndex < app.getHoldingCount()) {

            // Inflated once and reused, and its margins fix its side until hidePopup removes it.
            if (popupView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                popupView = inflater.inflate(R.layout.pop_trendinfo, null);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.LEFT);

                int top = trendView.getLineTop();
                int w = trendView.getClientHalfWidth();

                // Side 2 lines up the popup's right edge with the chart's right edge. The left
                // margin is the full width minus popupWidth, so w 240 and popupWidth 150 give 330,
                // and wide mode adds the panel's width as a right margin.
                if (popupSide == 2) { // 右边
                    params.setMargins(2 * w - popupWidth, top, wideMode ? rightPanel
                            .getWidth() : 0, 0);
                } else if (popupSide == 1) { // 左边
                    params.setMargins(0, top, 0, 0);
                }
                addView(popupView, params);
            }

            // Set before the fields are filled, so refreshData keeps refreshing this popup.
            popupShown = true;

            QuoteBar quoteInfo = app.getHoldingItem(
                    selectedIndex);

            if (quoteInfo != null) {
                // Price and average price are colored by comparing each with preClose.
                String newPriceFormat = PriceFormatter.formatPrice(quoteInfo.price,
                        stockData.priceType, stockData.decimals, stockData.priceFlag);
                TextView textView = (TextView) popupView
                        .findViewById(R.id.trend_popinfo_field0);
                textView.setTextColor(PriceFormatter.getPriceColor(quoteInfo.price,
                        stockData.preClose));
                textView.setText(newPriceFormat);

                newPriceFormat = PriceFormatter.formatPrice(quoteInfo.avgPrice,
                        stockData.priceType, stockData.decimals, stockData.priceFlag);
                textView = (TextView) popupView
                        .findViewById(R.id.trend_popinfo_field1);
                textView.setTextColor(PriceFormatter.getPriceColor(quoteInfo.avgPrice,
                        stockData.preClose));
                textView.setText(newPriceFormat);

                newPriceFormat = PriceFormatter.formatVolume(quoteInfo.volume,
                        stockData.market, stockData.volumeUnit, 6, false) ;
                textView = (TextView) popupView
                        .findViewById(R.id.trend_popinfo_field2);
                textView.setText(newPriceFormat);

                newPriceFormat = PriceFormatter.formatVolume(quoteInfo.amount,
                        stockData.market, 100, 6, false);
                textView = (TextView) popupView
                        .findViewById(R.id.trend_popinfo_field3);
                textView.setText(newPriceFormat);

                // The quantity row is shown only for index futures; its text is white when the
                // formatted value starts with -- and a fixed color otherwise.
                View layoutGZQHCCL = popupView.findViewById(R.id.layout_gzqh_ccl);
                if (stockData.isIndexFutures()) {
                    layoutGZQHCCL.setVisibility(View.VISIBLE);
                    newPriceFormat = PriceFormatter.formatVolume(
                            quoteInfo.quantity, stockData.market,
                            stockData.volumeUnit, 6, false);
                    textView = (TextView) popupView
                            .findViewById(R.id.trend_popinfo_field4);
                    textView.setTextColor(newPriceFormat
                            .startsWith("--") ? Color.WHITE : 0xffeeec81);
                    textView.setText(newPriceFormat);
                } else {
                    layoutGZQHCCL.setVisibility(View.GONE);
                }
            }
        } else {
            hidePopup();
        }
    }

    public void hidePopup() {
        // Does nothing when no popup exists. Otherwise it removes the popup and clears popupShown,
        // which stops the crosshair from being drawn.
        if (popupView != null) {
            removeView(popupView);
            popupView = null;
            popupShown = false;
        }
    }

    public void clearDetailButtons() {
        Button button;

        // Removes every tracked button from this view, then empties the list and resets
        // buttonCount to 0.
        for (Object obj : detailButtons) {
            button = (Button) obj;
            removeView(button);
        }

        detailButtons.clear();
        buttonCount = 0;
    }

}
