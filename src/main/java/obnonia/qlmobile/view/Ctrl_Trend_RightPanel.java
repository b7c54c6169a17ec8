/*
 * Builds the right-hand panel of a stock trend screen. It inflates one layout and looks up three
 * child views: simpleDetail, a five-price panel and zhubiDetail. It also finds a paged
 * ScrollLayout with three page-indicator images, then forwards each new StockInfo to those
 * children. Callers pass data through setData, which stores it and calls updateCtrls. updateCtrls
 * first decides whether the extra pages are shown, then pushes the data down. Every child lookup
 * relies on initView having run, and both constructors call it.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ScrollLayout;

public class Ctrl_Trend_RightPanel extends RelativeLayout {
    public static final String TAG = Ctrl_Trend_RightPanel.class
            .getSimpleName();

    protected Context context;

    protected View contentView;

    /**
     * Passed unchanged to zhubiDetail only; the other children receive just the StockInfo.
     */
    private ArrayList items;

    StockInfo stockData;
    private Ctrl_Trend_SimpleDetail simpleDetail;
    private Ctrl_Trend_FivePrice fivePrice;
    private Ctrl_Trend_ZhubiDetail zhubiDetail;

	/**
	 * Set in initChildViews and used by updatePageControl, so it must be found before any data
	 * arrives.
	 */
	ScrollLayout scrollLayout; // 自定义的布局，用于做滑动效果的处理

    public Ctrl_Trend_RightPanel(Context paramContext) {
        super(paramContext);
        context = paramContext;
        initView();
    }
    
    public Ctrl_Trend_RightPanel(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;
        initView();
    }
    
    public View getView() {
    	return contentView;
    }
    
    public void initView() {
        Logger.info(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Guard so that a repeated initView call does not inflate and add a second copy of the
        // layout.
        if (contentView == null) {

            // Inflated with a null parent, so the view has no layout params until addView gives it
            // the container's defaults; getLayoutParams must come after addView or it would return
            // null.
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.stockinfo_rightpanel, null);
            addView(contentView);
            android.view.ViewGroup.LayoutParams params = contentView
                    .getLayoutParams();
            params.width = LayoutParams.FILL_PARENT;
            params.height = LayoutParams.FILL_PARENT;
            contentView.setLayoutParams(params);

        }

        // Empty hook for subclasses, run after inflation and before the children are looked up.
        onInitExtras();

        initChildViews();
    }

    /**
     * 功能描述：初始化子控件
     *
     */
    public void initChildViews() {
    	if (simpleDetail == null) {
    		simpleDetail = (Ctrl_Trend_SimpleDetail)findViewById(R.id.detail_panel);
        }
        
    	if (fivePrice == null) {
    		// The five-price and zhubiDetail views sit one level inside their panel containers, so
    		// the lookup goes through the container id first; the containers themselves are what
    		// updatePageControl hides.
    		fivePrice = (Ctrl_Trend_FivePrice)findViewById(R.id.fiveprice_panel).findViewById(R.id.layout_fiveprice);
        }
        
    	if (zhubiDetail == null) {
    		zhubiDetail = (Ctrl_Trend_ZhubiDetail)findViewById(R.id.zhubidetail_panel).findViewById(R.id.layout_zhubidetail);
        }
        
		ImageView page0 = (ImageView) findViewById(R.id.page0);
		ImageView page1 = (ImageView) findViewById(R.id.page1);
		ImageView page2 = (ImageView) findViewById(R.id.page2);

		scrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
		scrollLayout.pageListener = new TrendPanelTabListener(this, page0, page1, page2);
    }
    
    public void onInitExtras() {

    }

    /**
     * 功能描述：设置数据
     *
     * @param paramStockInfo
     * @param paramArrayList
     */
    public void setData(StockInfo paramStockInfo, ArrayList paramArrayList) {
    	// Both values are replaced on every call; a null StockInfo is stored, but updateCtrls then
    	// only logs and returns, leaving the children showing their previous data.
    	stockData = paramStockInfo;
        items = paramArrayList;
        updateCtrls();
    }

    /**
     * 功能描述：更新子控件
     *
     */
    public void updateCtrls() {
        if (stockData == null) {
            Logger.error(TAG, "updateCtrls--->mStockData == null");
            return;
        }

        // Runs before the children are updated so the pages are shown or hidden to match the new
        // stock.
        updatePageControl();

        if (simpleDetail != null) {
        	simpleDetail.setStockData(stockData);
        }
        
        if (fivePrice != null) {
        	fivePrice.setStockData(stockData);
        }
        
        if (zhubiDetail != null) {
        	zhubiDetail.setData(stockData, items);
        }
    }
    
    /**
     * 功能描述：根据盘口数据是否隐藏分页控件
     *
     */
    public void updatePageControl() {
        // Index and restricted stocks get only the first page; for an index this is false, hiding
        // the five-price panel, the zhubiDetail panel and the page indicator.
        boolean isVisibilityStatus = stockData.isIndex() || stockData.isRestricted() ? false : true;

        findViewById(R.id.fiveprice_panel).setVisibility(isVisibilityStatus ? View.VISIBLE : View.GONE);
        findViewById(R.id.zhubidetail_panel).setVisibility(isVisibilityStatus ? View.VISIBLE : View.GONE);
        findViewById(R.id.pagecontrol).setVisibility(isVisibilityStatus ? View.VISIBLE : View.GONE);
        // When the extra pages are hidden, the scroll position and indicators are reset to the
        // first page so the user is not left on a page that is now gone; when they are shown again
        // the position is left as it was.
        if (!isVisibilityStatus) {
    		scrollLayout.scrollToPage(0);
    	    ImageView page0 = (ImageView) findViewById(R.id.page0);
    	    ImageView page1 = (ImageView) findViewById(R.id.page1);
    	    ImageView page2 = (ImageView) findViewById(R.id.page2);
    		page0.setImageResource(R.drawable.on);
    		page1.setImageResource(R.drawable.off);
    		page2.setImageResource(R.drawable.off);
        }
    }
}
