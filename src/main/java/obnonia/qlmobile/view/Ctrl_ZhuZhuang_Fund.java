/*
 * Draws a four-bar chart of signed fund-flow amounts, with a title row, a red zero line and labels
 * above or below each bar. Data comes from the application's current index through updateAllData.
 * onLayout calls updateAllData after computeGeometry whenever the size changes; it scales the
 * amounts into pixel heights, places the zero line and requests a redraw. onDraw then paints the
 * title lines and text, followed by one bar per FundInfo. These steps share the horizontal gap and
 * zero line kept in fields.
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

public class Ctrl_ZhuZhuang_Fund extends View {
    public static final String TAG = Ctrl_ZhuZhuang_Fund.class
            .getSimpleName();

    protected QLMobile app;
    protected Context context;

    /**
     * Height in pixels of one text row, set in initView by converting textSize as dp; it spaces
     * the title band and the labels around each bar, while textSize itself is used as the paint's
     * text size.
     */
    private int textPad = 0;
    private int textSize = 14;
    /**
     * barGap, zeroY and detailHeight only get real values at the first onLayout with a changed
     * frame; until then they stay 0.
     */
    private int barGap = 0;
    private int zeroY = 0;
    private int detailHeight = 0;

    private static final int upColor = ChartColors.upColor;
    private static final int downColor = ChartColors.FALL_COLOR;
    
    StockInfo stockData;
    FundInfo[] bars;
    
    Rect bounds;//总范围
    /**
     * Holder labels are assigned to bars in index order; there are four, matching the four bars.
     */
    private static final String[] holderLabels = {
    	"散户",
    	"中户",
    	"大户",
    	"机构"
    };

    Paint textPaint;
    Paint linePaint;   

    public Ctrl_ZhuZhuang_Fund(Context paramContext) {
        super(paramContext);
        app = ((QLMobile) paramContext.getApplicationContext());
        context = paramContext;
        initView();
    }

    public Ctrl_ZhuZhuang_Fund(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        app = ((QLMobile) paramContext.getApplicationContext());
        context = paramContext;
        initView();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.info(TAG, "onFinishInflate");
    }

    public void onInitViews() {

    }

    public void initView() {
    	Logger.info(TAG, "initView");

        setFocusable(true);
        setFocusableInTouchMode(true);
        
        onInitViews();
        onInitLayout();
        initExtras();
        
        // The four FundInfo objects are made once and reused; updateAllData overwrites their
        // fields on each refresh.
        bars = new FundInfo[4];
        for (int i=0;i<4;i++) {
        	FundInfo data = new FundInfo(this);
        	bars[i] = data;
        }
        
        bounds = new Rect();
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
                
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
                
        textPad = PriceFormatter.dpToPx((float) textSize);
    }

    public void initExtras() {
        setupExtras();
    }

    public void onInitLayout() {

    }

    public void setupExtras() {

    }
    
    @Override
    protected void onLayout(boolean paramBoolean, int left, int top, int right,
            int bottom) {
        super.onLayout(paramBoolean, left, top, right, bottom);
        Logger.info(TAG, "onLayout");

        int w = getWidth();
        int h = getHeight();
        Logger.debug(TAG, "w = " + w + ", h = " + h);
        Logger.debug(TAG, "l = " + left + ", r = " + right + ", t = " + top
                + ", b = " + bottom);

        // Only a changed frame recomputes geometry and data; computeGeometry must run first
        // because updateAllData scales heights from detailHeight.
        if (paramBoolean) {
            bounds.set(0, 0, right - left, bottom - top);
            computeGeometry();
            updateAllData();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        drawTitle(canvas);
        drawContent(canvas);
    }
      
    private void computeGeometry() {
    	// Reserves 60 px on the left, 20 px on the right and four 50 px bars, splitting the rest
    	// into three gaps; e.g. width 480 gives (480-280)/3 = 66, so bars start at x = 60, 176,
    	// 292 and 408 and the last ends at 458.
    	barGap = (bounds.width() - 60 - 20 - 50 * 4)/3;
    	Logger.debug(TAG, "drawInit--->m_gap = " + barGap);
    	// Chart height below the title row.
    	detailHeight = bounds.height() - textPad;
    	Logger.debug(TAG, "drawInit--->mDetail_H = " + detailHeight);
    }
       
    private void drawTitle(Canvas canvas) {
    	linePaint.setAntiAlias(true);
		linePaint.setPathEffect(null);
		linePaint.setColor(Color.GRAY);
		linePaint.setStyle(Style.STROKE);
		// Lines at the top edge, under the title row (y = textPad) and at the bottom edge frame
		// the title band and the chart.
		canvas.drawLine(bounds.left, 0, bounds.right, 0, linePaint);		
		
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.GRAY);
		PriceFormatter.drawText(canvas, "盘中资金监控", 0, 0, 0, 0, textPaint);
		
		textPaint.setTextAlign(Align.RIGHT);
		PriceFormatter.drawText(canvas, "单位：净额（万元）", 0, bounds.right, 0, 0, textPaint);
		
		canvas.drawLine(bounds.left, textPad, bounds.right, textPad, linePaint);		
		canvas.drawLine(bounds.left, bounds.height(), bounds.right, bounds.height(), linePaint);	
    }
    
    
    private void drawContent(Canvas canvas) {
    	linePaint.setAntiAlias(true);
		linePaint.setPathEffect(null);
		linePaint.setColor(Color.RED);
		linePaint.setStyle(Style.STROKE);
		// Zero line at zeroY; positive bars rise from it and negative ones hang below it.
		canvas.drawLine(bounds.left, zeroY, bounds.right, zeroY, linePaint);	
		
    	int length = bars.length;
    	for(int i=0;i<length;i++){
    		FundInfo data = bars[i];
    		drawBar(canvas,data);
    	}    	
    }   
    
    private void drawBar(Canvas canvas,FundInfo data) {			
		if (data == null) {
			Logger.error(TAG, "drawEachRect--->data==null");
		    return;
		}
		Rect rect = new Rect();
		// A positive amount puts the holder label in the textPad band just below the zero line and
		// the formatted amount in the band above the bar top. A negative amount mirrors this, with
		// the holder label above the line and the amount below the bar bottom. A zero amount draws
		// no bar, only both labels around the line in gray.
		if (data.count > 0) {		
			linePaint.setColor(upColor);
			linePaint.setStyle(Style.FILL);
			// Left edge (barGap + 50) * typeCode + 60 puts bar i in its slot, matching the spacing
			// from computeGeometry.
			rect.set(((barGap + 50) * data.typeCode + 60), zeroY - data.count, ((barGap + 50) * data.typeCode + 60) + 50, zeroY);
			canvas.drawRect(rect, linePaint);
			
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(upColor);
			PriceFormatter.drawText(canvas, data.code, rect.left, rect.right, zeroY, zeroY + textPad, textPaint);

			PriceFormatter.drawText(canvas, data.name, rect.left, rect.right, rect.top - textPad, rect.top, textPaint);
		} else if (data.count < 0) {
			linePaint.setColor(downColor);
			linePaint.setStyle(Style.FILL);
			rect.set(((barGap + 50) * data.typeCode + 60), zeroY, ((barGap + 50) * data.typeCode + 60) + 50, zeroY + Math.abs(data.count));
			canvas.drawRect(rect, linePaint);
			
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(downColor);
			PriceFormatter.drawText(canvas, data.code, rect.left, rect.right, zeroY - textPad, zeroY, textPaint);

			PriceFormatter.drawText(canvas, data.name, rect.left, rect.right, rect.bottom, rect.bottom + textPad, textPaint);
		} else if (data.count == 0) {
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setColor(Color.GRAY);
			PriceFormatter.drawText(canvas, data.code, ((barGap + 50) * data.typeCode + 60),
					((barGap + 50) * data.typeCode + 60) + 50, zeroY, zeroY + textPad, textPaint);
			PriceFormatter.drawText(canvas, data.name, ((barGap + 50) * data.typeCode + 60),
					((barGap + 50) * data.typeCode + 60) + 50, zeroY - textPad, zeroY, textPaint);
		}
	}
    
    public void updateAllData() {

    	Logger.debug(TAG, "updateAllData");
    	
    	// The data is read from the application on every refresh instead of being passed in.
    	stockData = app.getCurrentIndex();
    	
    	int max1 = 0;//比较大的数值
    	int max2 = 0;//比较小的数值
    	
    	// fundFlows is read from last to first, so its last entry goes to bars[0] with the first
    	// holder label; it may hold at most four entries, since bars and holderLabels have four,
    	// and with fewer the remaining bars keep their earlier values.
    	int n = stockData.fundFlows.length - 1;
    	
        // 资金数据倒序填入各柱
        for (int i =0;n >= 0;i++,n--) {
        	
        	bars[i].typeCode = i;
        	
        	// The raw amount is divided by 1,000,000 with integer truncation, so any amount
        	// smaller in magnitude becomes 0 and draws no bar.
        	bars[i].statusCode = (int) (stockData.fundFlows[n] / 1000000L);
        	
        	bars[i].name = PriceFormatter.formatAmount(stockData.fundFlows[n]);
        	
        	bars[i].code = holderLabels[i];
            
            Logger.debug(TAG, "updateAllData--->" + bars[i].statusCode + ", " + bars[i].name + ", " + bars[i].code);
            // Keeps the two largest magnitudes, max1 >= max2, regardless of sign.
            int temp = Math.abs(bars[i].statusCode); 
        	if(temp > max1){
        		max2 = max1;
        		max1 = temp;
        	} else if(temp > max2) {
        		max2 = temp;
        	}
        }

        Logger.debug(TAG, "updateAllData--->max = " + max1 + ", " + max2);
        // Pixels per unit, chosen so the two largest magnitudes stacked fit in the chart height
        // minus two text rows, which covers the tallest rising bar plus the deepest falling one.
        // E.g. height 300, textPad 28: detailHeight 272, 216 px available; units 30, -10, 5, -20
        // give max 30 and 20, diff 4.32, heights 129, -43, 21, -86. If every unit is 0, the
        // division gives infinity or NaN and each product casts to 0.
        float diff = (float) (detailHeight - 2 * textPad) / (max1 + max2);
        Logger.debug(TAG, "updateAllData--->each_h = " + diff);
        int max = 0;
        
        for (int i = 0; i < 4; i++) {
            bars[i].count = (int) (bars[i].statusCode * diff);
            if(bars[i].count  > max){
            	max = bars[i].count;
            }
            Logger.debug(TAG, "updateAllData--->" + i + " height = " + bars[i].count);
        }
        
        // The zero line sits below the tallest positive bar plus two text rows, one for the title
        // and one for that bar's amount; in the example above zeroY = 129 + 56 = 185, and the
        // deepest bar ends at 271.
        zeroY = max +  2 * textPad;
        Logger.debug(TAG, "updateAllData--->m_lineY = " + zeroY);

        // Requests onDraw so the new heights and zero line are painted.
        invalidate();
    }
    
}
