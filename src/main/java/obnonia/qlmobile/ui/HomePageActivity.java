/*
 * Builds a news home screen with three parts: a grid of six market index quotes, a grid of eleven
 * news-category tabs, and a web view that opens on the first category page. onCreate fixes the
 * index list and gives each grid its own LoadingListAdapter. refreshMarketItems turns the
 * application's quote items, or placeholders, into the market rows. fillNavItems fills the tab
 * rows and their page entries in step. Each resume registers this screen's handler with the
 * application and requests quotes for the six indexes.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.PriceFormatter;

public class HomePageActivity extends BaseActivity {
	View loadingView,errorView;
	protected ListView listView;
	List navEntries;
	/**信息页面控件  */
	WebView webView;
	
	/**
	 * Six fixed index requests built in onCreate. They are sent as one batch on every resume and
	 * supply the names for the placeholder rows when the application has no quote items.
	 */
	ArrayList marketIndexes;
	private GridView marketGrid,webNavGrid;
	private ArrayList marketItems;
	private ArrayList navItems;
	LoadingListAdapter marketAdapter;
	private LoadingListAdapter navAdapter;
	/**
	 * Number of news tabs. fillNavItems indexes both the title and page arrays with it, so it must
	 * not exceed their length of 11; it also sets the width of the tab layout.
	 */
	private int navCount = 11;
	public OnItemClickListener marketClickListener = new HomePageItemClickListener(this),navClickListener = new HomePageWebNavClickListener(this);
	
	private static final CharSequence[] homeTabTitles ={"证券头条","早盘必读","大盘综述","个股点评","公司要闻","国内财经"
		,"行业讯息","龙讯视点","特别关注","国际财经","股民学堂"};
	private static final CharSequence[] homeTabPages ={"zqtt.aspx","zpbd.aspx","dpzs.aspx","ggdp.aspx","gsyw.aspx","glcj.aspx"
		,"hyxx.aspx","lxsd.aspx","tbgz.aspx","gjcj.aspx","gmxt.aspx"}; 
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        ((TextView)findViewById(R.id.title)).setText("资讯中心");
        app = (QLMobile)getApplication();
        context = this;
        marketIndexes = new ArrayList();
        OrderRequest indexItem = new OrderRequest();
		indexItem.market = 1;
		indexItem.type = 1;
		indexItem.code = "000001";
		indexItem.name = "上证指数";
		marketIndexes.add(indexItem);
		indexItem = new OrderRequest();
		indexItem.market = 2;
		indexItem.type = 1;
		indexItem.code = "399001";
		indexItem.name = "深证成指";
		marketIndexes.add(indexItem);
		indexItem = new OrderRequest();
		indexItem.market = 2;
		indexItem.type = 1;
		indexItem.code = "399006";
		indexItem.name = "创业板指";
		marketIndexes.add(indexItem);
		indexItem = new OrderRequest();
		indexItem.market = 2;
		indexItem.type = 1;
		indexItem.code = "399005";
		indexItem.name = "中小板指";
		marketIndexes.add(indexItem);
		indexItem = new OrderRequest();
		indexItem.market = 3;
		indexItem.type = 1;
		indexItem.code = "999999";
		indexItem.name = "恒生指数";
		marketIndexes.add(indexItem);
		indexItem = new OrderRequest();
		indexItem.market = 3;
		indexItem.type = 1;
		indexItem.code = "999998";
		indexItem.name = "国企指数";
		marketIndexes.add(indexItem);
		
		// Usable width after a 16-pixel margin. On a 480-pixel screen this gives 464, so each
		// market column is 154 wide and the market layout is 154 × 6 = 924.
		int screenWidth = app.displayMetrics.widthPixels - 16;
        marketGrid = (GridView)findViewById(R.id.gallery_market);
        int itemWidth=screenWidth/3;
        marketGrid.setColumnWidth(itemWidth);
        marketItems = new ArrayList();
        refreshMarketItems();
        marketAdapter = new LoadingListAdapter(app, this, marketItems, 5);
        marketAdapter.setItemSize(itemWidth, LayoutParams.WRAP_CONTENT);
        marketGrid.setAdapter(marketAdapter);
        marketGrid.setOnItemClickListener(marketClickListener);
        LinearLayout lay = (LinearLayout)findViewById(R.id.layout_market);
        itemWidth = itemWidth * marketIndexes.size();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        lay.setLayoutParams(param);
        
        webNavGrid = (GridView)findViewById(R.id.gallery_webnav);
        // Four tabs per screen width: 464 / 4 = 116 per column, so the tab layout becomes 116 × 11
        // = 1276 wide.
        itemWidth=screenWidth/4;
        webNavGrid.setColumnWidth(itemWidth);
        navItems = new ArrayList();
        navEntries = new ArrayList();
        fillNavItems();
        navAdapter = new LoadingListAdapter(app, this, navItems, 6);
        navAdapter.setItemSize(itemWidth, PriceFormatter.dpToPx(context,30.0F));
        webNavGrid.setAdapter(navAdapter);
        webNavGrid.setOnItemClickListener(navClickListener);
        lay = (LinearLayout)findViewById(R.id.layout_webnav);
        itemWidth = itemWidth * navCount;
        param = new LinearLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        lay.setLayoutParams(param);
        webNavGrid.setSelection(0);
        
        // The list view is looked up only if unset, and it stays hidden; this screen shows the
        // grids and the web view instead.
        if (listView == null) {
        	listView = (ListView)findViewById(R.id.listview);
        	listView.setVisibility(View.GONE);
		}
        webView = (WebView)findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT); //设置背景为透明
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Progress is shown before the first page loads, and the web view client set below
        // receives the page events. onDestroy closes the progress.
        showProgress();
        // Starts on the first tab's page, built from the same base address and page array as the
        // tab entries.
        String url = "http://m.quotes.example/hpf10/xlzx/iphone/content/" + homeTabPages[0].toString();
		webView.loadUrl(url);
		webView.setWebViewClient(new PageWebViewClient(this));
        webView.requestFocus();
        // The handler is only created here; onResume registers it with the application.
        helper = new HomePageHandler(this,this);
    }

    /**
     * Returns false for every key and never calls the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	return false;
    }
    
    //刷新大盘指数行情信息
    final void refreshMarketItems() {
		// Rebuilds the market rows in place, so the adapter sees the new contents. With no quote
		// items from the application, it makes one placeholder row per index. Otherwise it makes
		// one row per quote item, so the row count follows the application's list, not
		// marketIndexes.
		this.marketItems.clear();
		ArrayList alertItems = app.getAlertItems();
		if(alertItems.size() == 0){
			for (int i = 0; i < this.marketIndexes.size(); i++) {
				RowData marketRow = new RowData();	
				marketRow.addCell(((OrderRequest)this.marketIndexes.get(i)).name, 80, Color.BLACK);
				marketRow.addCell("--  --", 80, Color.BLACK);
				this.marketItems.add(marketRow);
			}
		}else{
			for (int i = 0; i < alertItems.size(); i++) {
				RowData marketRow = new RowData();
				StockInfo marketIndexItem = (StockInfo)alertItems.get(i);	
				marketRow.addCell(marketIndexItem.name, 80, Color.BLACK);

				// The second cell is the formatted price, a space, then the formatted change. A
				// zero change is drawn black; any other change uses the color PriceFormatter picks
				// for it.
				String str = PriceFormatter.formatPrice(marketIndexItem.nowPrice,marketIndexItem.nowPrice, 
						marketIndexItem.decimals)+ " ";

				str = str+ PriceFormatter.formatChange(marketIndexItem.change,
						marketIndexItem.preClose, marketIndexItem.nowPrice, 
						true,true);
				//设置颜色
				int color = marketIndexItem.change != 0 ? PriceFormatter.getChangeColor(marketIndexItem.change) : Color.BLACK;
				marketRow.addCell(str, 80, color);
				this.marketItems.add(marketRow);
			}
		}
	}
    
    /**
     * Fills navEntries (title and full page address) and navItems (one white title cell) in step,
     * so grid position i matches navEntries entry i.
     */
    private void fillNavItems() {
		for (int i = 0; i < navCount; i++) {
			String title = homeTabTitles[i].toString();
			String pageUrl = "http://m.quotes.example/hpf10/xlzx/iphone/content/" + homeTabPages[i].toString();
			Map item = new HashMap();
			item.put("title", title);
			item.put("url", pageUrl);
			this.navEntries.add(item);
			RowData webNavRow = new RowData();
			webNavRow.addCell(title, 80, Color.WHITE);			
			this.navItems.add(webNavRow);
		}
	}
    
    @Override
    protected void onPause() {
		super.onPause();
	}
    
    @Override
    protected void onDestroy() {
	    super.onDestroy();
	    closeProgress();
    }

    @Override
    protected void onResume() {
	    super.onResume();
    	// Registers this screen's handler on each resume, before asking for quotes on all six
    	// indexes.
    	app.setMainHandler(helper);
	    RequestSender.requestIndexQuotes(app.quoteNetClient,marketIndexes);
    }
}
