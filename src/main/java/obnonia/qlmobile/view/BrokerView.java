/*
 * Shows one stock's broker page: a price header, a price board, and two paged broker scrollers,
 * one for the buy side and one for the sell side. The layout is inflated once in the constructor,
 * and the child controls are then looked up and cleared. Each time the window becomes visible, the
 * app's current stock is pushed to every child. The scrollers' tables get the app only through
 * setHandler, so it must be called before they can request details.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class BrokerView extends LinearLayout {
	public static final String TAG = BrokerView.class.getSimpleName();
	protected Context context;
	protected QLMobile app;
	protected View contentView;
	StockInfo stockData;
	protected Handler handler;
	private Ctrl_StockPrice stockPriceView;
	private Ctrl_HK10_TenPrice priceBoardView;
	private Ctrl_HK10_Scroller buyScroller;
	private Ctrl_HK10_Scroller sellScroller;

	public BrokerView(Context aContext) {
		super(aContext);
		app = (QLMobile) aContext.getApplicationContext();
		context = aContext;
		initView();
	}
	
	public BrokerView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		app = (QLMobile) aContext.getApplicationContext();
		context = aContext;
		initView();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.verbose(TAG, "onFinishInflate");
	}
	
	@Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if(visibility == View.GONE) return;

        Logger.debug(TAG, "onWindowVisibilityChanged");
        switch (visibility) {
		case View.GONE:
			break;
			
		// Re-reads the app's current stock each time the page comes back into view.
		case View.VISIBLE:
			stockData = app.getCurrentIndex();
			updateAllData();
			break;
			
		default:
			break;
		}
    }
	
	/**
	 * Forwards the handler and the app to both scrollers, which pass them on to their tables.
	 * Until this is called, those tables hold no app.
	 */
	public void setHandler(Handler aHandler) {
		handler = aHandler;
		if (buyScroller != null) {
			buyScroller.setHandler(handler);
			buyScroller.setApp(app);
		}
		if (sellScroller != null) {
			sellScroller.setHandler(handler);
			sellScroller.setApp(app);
		}
	}

	public void initView() {
		Logger.verbose(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		if (contentView == null) {
			// A view inflated with a null parent has no layout params until addView assigns
			// default ones. That is why they are read and widened only after it is added.
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_broker, null);
			this.addView(contentView);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			contentView.setLayoutParams(lp);
		}
		initSubViews();
		findControls();
	}
	
	public void initSubViews() {
	}

	public void findControls() {
		stockPriceView = (Ctrl_StockPrice) this.findViewById(R.id.layout_stockprice);
		// The board and the scrollers are looked up only once. The scrollers get type 0 for buy
		// and 1 for sell, which picks the broker array and the sign each one shows.
		if (priceBoardView == null)
			priceBoardView = (Ctrl_HK10_TenPrice) this.findViewById(R.id.layout_priceboard);
		
		if (buyScroller == null) {
			buyScroller = (Ctrl_HK10_Scroller) this.findViewById(R.id.scrolllayout_buy);
			buyScroller.setType(0);
		}
		if (sellScroller == null) {
			sellScroller = (Ctrl_HK10_Scroller) this.findViewById(R.id.scrolllayout_sell);
			sellScroller.setType(1);
		}
		refreshTables();
	}
	
	public void refreshTables() {
		if (priceBoardView != null)
			priceBoardView.reset();
		if (buyScroller != null)
			buyScroller.resetTables();
		if (sellScroller != null)
			sellScroller.resetTables();
	}

	public void updateAllData() {
		Logger.debug(TAG, "updateAllData");
		stockData = app.getCurrentIndex();
		
		if (stockPriceView != null)
			stockPriceView.setStockData(stockData);
		if (priceBoardView != null)
			priceBoardView.setStockData(stockData);

		if (buyScroller != null)
			buyScroller.setStockData(stockData);
		if (sellScroller != null)
			sellScroller.setStockData(stockData);
	}
}
