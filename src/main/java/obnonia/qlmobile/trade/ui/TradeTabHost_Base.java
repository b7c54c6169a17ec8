/*
 * Base activity for the trade tab hosts. onCreate takes a tab index and name from the concrete
 * subclass type, then finds the content area, creates the listeners and sub-title views, and fills
 * the first sub-title row from the rights manager's menus for that tab. A function id either
 * starts a separate activity, chosen by procFunctionIdFullScreen, or is turned into a view by
 * createContentView, whose range factories return null in this class. contentLayout, both
 * sub-title rows and the menu list are shared by the update methods, and most of those methods
 * clear contentLayout before rebuilding.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.TradeMenuItem;
import obnonia.qlmobile.data.SubTitleItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundFXCPActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;

public class TradeTabHost_Base extends Activity 
{
	public static final String TAG = TradeTabHost_Base.class.getSimpleName();
	/**
	 * ======================================================================
	 * 成员数据
	 * ======================================================================
	 */
	public QLMobile app;
	public Context context;

	/**
	 * 0 for stock, 1 fund, 2 margin, 3 finance. It is set in onCreate from the subclass type, and
	 * updateSubTitle1 uses it to pick the rights manager's menu list.
	 */
	public int tabIndex = 0;
	public String tabName;
	/**
	 * Holds the last id given to setContentByFunctionId, recorded even when that id opens another
	 * activity or yields no view.
	 */
	public int functionId = 0;

	/**
	 * screenWidth and titleHeight are measured once in onCreate and passed to both sub-title rows
	 * each time they are rebuilt.
	 */
	int screenWidth = 0;
	int titleHeight = 0;
	public Ctrl_Trade_SubTitle subTitle1;
	public Ctrl_Trade_SubTitle subTitle2;
	/**
	 * Filled by updateSubTitle1. getNameByCode searches this list, so it has to be filled before
	 * that lookup.
	 */
	ArrayList subTitle1Items;
	ArrayList subTitle2Items;
	/**
	 * Button models rebuilt from the matching item lists. Each update clears them first so buttons
	 * from an earlier menu do not pile up.
	 */
	ArrayList subTitle1Buttons = new ArrayList();
	ArrayList subTitle2Buttons = new ArrayList();

	/**
	 * Only refreshSelection writes these in this class, resetting both to 0.
	 */
	int selectedIndex1 = 0;
	int selectedIndex2 = 0;
	
	LinearLayout contentLayout;
	Ctrl_Trade_MenuList menuList;
	ArrayList contentItems;
	ArrayList contentButtons = new ArrayList();
	public boolean hasContent = false;
	
	ViewActionListener subTitle1Listener;
	ViewActionListener subTitle2Listener;
	SelectCallback menuListener;

	public Map stateMap = new HashMap();
	public Map extraMap = new HashMap();

	public boolean isPaused = false;
	/** 持仓行已选中：下一个卖出界面用 extraMap、stateMap 初始化 */
	public boolean keepPending = false;
	public boolean isLoaded = false;
	public boolean isRefreshing = false;

	public String mainKey;
	public String subKey;
	
	public String serverAddress;
	public String userCode;
	public String sessionToken;
	
	String prefixText = "";
	String suffixText = "";
	
	public String pendingTag;
	public int sortType;
	
	private String disclaimerText 
    = "\t    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。\n"
	+ "\t    特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。除此之外：\n"
	+ "\t    ● 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；\n"
	+ "\t    ● 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；\n"
	+ "\t    ● 未经授权第三方可能获得通讯及个人资料；\n"
	+ "\t    ● 阁下的指示可能不经人手审阅而执行；\n"
	+ "\t    ● 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。\n"
	+ "\t    对于因示例投资服务集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「示例集团」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，示例集团概不就此向阁下或任何其他人负责。";
	/**
	 * ======================================================================
	 * 成员函数
	 * ======================================================================
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		app = (QLMobile) getApplication();
		context = this;
		
		// The window feature has to be requested before setContentView; Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tradetabhost_base);
		
		Logger.debug("TAG", " ----- mMyApp.m_AccountInfo.ZJZH = " + app.tradeRegistry.accountNo);
		
		// A subclass matching none of the four types keeps tabIndex 0, so it loads the stock
		// menus, and its tabName stays null.
		if (this instanceof TradeTabHost_Trade)
		{
			tabIndex = 0;
			tabName = "股票";
		}
		else if (this instanceof TradeTabHost_Fund)
		{
			tabIndex = 1;
			tabName = "基金";
		}
		else if (this instanceof TradeTabHost_RZRQ)
		{
			tabIndex = 2;
			tabName = "融资融券";
		}
		else if (this instanceof TradeTabHost_Finance)
		{
			tabIndex = 3;
			tabName = "理财";
		}
		
		screenWidth = app.displayMetrics.widthPixels;
		titleHeight = (int) getResources().getDimension(R.dimen.trade_title_height);

		// Order matters: updateSubTitle1 clears contentLayout and hands subTitle1Listener to
		// subTitle1, so the layout, the listeners and the sub-title views must all exist before it
		// runs.
		initContentLayout();
		initListeners();
		initSubTitles();
		updateSubTitle1();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Logger.debug(TAG, "onResume--->m_function_id = " + functionId);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean flag = false;
		Logger.debug("TAG", " ---- bbb");
		// Back is consumed by returning true and only shows a non-cancelable exit prompt; the
		// dialog's listeners decide what happens next. Other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		{
	        new AlertDialog.Builder(this.context)
	            .setTitle(R.string.prompt_exit)
	            .setIcon(android.R.drawable.ic_menu_help)
	            .setCancelable(false)
	            .setPositiveButton("确定", new TradeTabHostExitListener(this) )
	            .setNegativeButton("取消", new TradeTabHostCancelListener(this) )
	            .show();
	        
	        flag = true;
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		
	    return flag;
	}
	
	void initContentLayout()
	{
		// The null check keeps a layout that was already found, so repeated calls reuse the first
		// lookup.
		if (contentLayout == null)
		{
			contentLayout = (LinearLayout) findViewById(R.id.view_content);
		}
	}

	void initListeners()
	{
		// These three listeners are attached later, by updateSubTitle1, updateSubTitle2 and
		// updateContentList respectively.
		subTitle1Listener = new TabHostButtonListener(this);
		subTitle2Listener = new TabHostSecondaryListener(this);
		menuListener = new TabHostSimpleListener(this);
	}

	protected void initSubTitles()
	{
		if (subTitle1 == null)
			subTitle1 = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title_1);
		if (subTitle2 == null)
			subTitle2 = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title_2);

		// Both rows start hidden, and each update method shows its row only when its menu list is
		// non-empty.
		subTitle1.setVisibility(View.GONE);
		subTitle2.setVisibility(View.GONE);

		if (menuList == null)
			menuList = new Ctrl_Trade_MenuList(context);
		
	}

	/**
	 * 填充窗口
	 * 
	 * @param function_id
	 */
	void setContentByFunctionId(int function_id)
	{
		// Example: 12001 lies in the 12000–12999 query range, so it opens TradeQueryActivity_Base
		// and the content area is untouched. 2500 is not full-screen and goes to
		// createViewForRange2000, which returns null in this class. In that case an error is
		// logged and the current content stays as it was.
		functionId = function_id;
		/* 1.全屏显示 */
		if (procFunctionIdFullScreen(function_id))
		{
			Logger.debug(TAG, "setContentViewByFuncID--->procFunctionID_FullScreen function_id = " + function_id);
			return;
		}

		/* 2.一般显示 */
		{
			View view = createContentView(function_id);
			if (view == null)
			{
				Logger.error(TAG, "setContentViewByFuncID--->view==null");
				return;
			}
			else
			{
				Logger.debug(TAG, "setContentViewByFuncID--->procFunctionID_Normal function_id = " + function_id);
				contentLayout.removeAllViews();
				contentLayout.addView(view);
			}
		}

		return;
	}
	
	/**
	 * 填充窗口
	 * @param view
	 */
	void setContentByView(View view)
	{
		// Unlike setContentByFunctionId, this clears the area before the null check, so a null
		// view leaves the area empty.
		contentLayout.removeAllViews();
		if (view == null)
		{
			Logger.error(TAG, "setContentViewByView--->view==null");
			return;
		}
		else
		{
			contentLayout.addView(view);
		}
		
	}

	/**
	 * 
	 * @param function_id
	 * @return 
	 *         TRUE-不再执行一般显示流程, FALSE-执行一般显示流程
	 */
	protected boolean procFunctionIdFullScreen(int function_id)
	{
		boolean result = false;
		// 13103 lies inside the 13000–13999 query range. Returning false here sends it to
		// createContentView instead of a query activity.
		if (function_id == 13103)
		{
			return result;
		}
		
		/* 查询 */
		if ( (function_id >= 10000 && function_id <= 10999)
			|| (function_id >= 11000 && function_id <= 11999)
			|| (function_id >= 12000 && function_id <= 12999)
			|| (function_id >= 13000 && function_id <= 13999) )
		{
			Bundle _bundle = new Bundle();
			Intent _intent = new Intent(TradeTabHost_Base.this, TradeQueryActivity_Base.class);
			_bundle.putInt("function_id", function_id);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			result = true;
		}	
		else if (function_id == 1010) {
			Bundle _bundle = new Bundle();
			Intent _intent = new Intent(TradeTabHost_Base.this, FundFXCPActivity.class);
			_bundle.putInt("function_id", function_id);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			result = true;
		}
		/* 理财查询 */
		else if (function_id >= 14000 && function_id <= 14999)
		{
			Bundle _bundle = new Bundle();
			Intent _intent = new Intent(TradeTabHost_Base.this, TradeQueryActivity_Finance_Contract.class);
			_bundle.putInt("function_id", function_id);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			result = true;
		}
		/* 转账 */
		else if (function_id >= 300 && function_id <= 306)
		{
			Bundle _bundle = new Bundle();
			Intent _intent = new Intent(TradeTabHost_Base.this, TradeTransferActivity_Base.class);
			_bundle.putInt("function_id", function_id);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			result = true;
		}		
		else if((function_id >= 307 && function_id <= 308)
				 || function_id == 13209){
			Bundle _bundle = new Bundle();
			Intent _intent = new Intent(TradeTabHost_Base.this, HK_TradeTransferActivity_Base.class);
			_bundle.putInt("function_id", function_id);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			result = true;
		}
		else if (function_id == 601
				|| function_id == 602
				|| function_id == 603) {		
			Logger.info(TAG, "进入页面ipo进行跳转");
			Bundle _bundle = new Bundle();
			Intent _intent = new Intent(TradeTabHost_Base.this, TradeTransferActivity_Base.class);
			_bundle.putInt("function_id", function_id);
			_intent.putExtras(_bundle);
			startActivity(_intent);
			result = true;
		}
		
		return result;
	}

	/**
	 * 创建窗口
	 * 
	 * @param function_id
	 * @return view
	 */
	protected View createContentView(int function_id)
	{
		View view = null;
		// Ranges 100–999 and 3000–3999 share createViewForRange100. An id outside every range,
		// such as 50 or 5000, goes to createViewForOther.
		if (function_id >= 100 &&
				function_id <= 999)
		{
			view = createViewForRange100(function_id);
		}
		else if (function_id >= 1000 &&
				function_id <= 1999)
		{
			view = createViewForRange1000(function_id);
		}
		else if (function_id >= 2000 &&
				function_id <= 2999)
		{
			view = createViewForRange2000(function_id);
		}
		else if (function_id >= 3000 &&
				function_id <= 3999)
		{
			view = createViewForRange100(function_id);
		}
		else if (function_id >= 4000 &&
				function_id <= 4999)
		{
			view = createViewForRange4000(function_id);
		}		
		else if (function_id == 108
				|| function_id == 13103){
			// 13103 is the id that reaches this branch, after procFunctionIdFullScreen has passed
			// it through.
			view = createViewForRange100(function_id);
		}
		else
		{
			view = createViewForOther(function_id);
		}
		return view;
	}

	/**
	 * Every range factory returns null in this class, which setContentByFunctionId handles by
	 * logging and keeping the current content.
	 */
	public View createViewForOther(int function_id)
	{
		return null;
	}

	public View createViewForRange100(int function_id)
	{
		return null;
	}

	public View createViewForRange1000(int function_id)
	{
		return null;
	}

	public View createViewForRange4000(int function_id)
	{
		return null;
	}
	
	public View createViewForRange2000(int function_id)
	{
		return null;
	}

	/**
	 * update SubTitle_1 by current tab
	 */
	public void updateSubTitle1()
	{
		// Clearing first means the old content goes away even when the new menu turns out to be
		// empty.
		contentLayout.removeAllViews();
		if(tabIndex==0)
			subTitle1Items = (ArrayList) app.rightsManager.getStockMenus().clone();
		else if(tabIndex==1)
			subTitle1Items = (ArrayList) app.rightsManager.getFundMenus().clone();
		else if(tabIndex==2)
			subTitle1Items = (ArrayList) app.rightsManager.getMarginMenus().clone();
		else if(tabIndex==3)
			subTitle1Items = (ArrayList) app.rightsManager.getFinancingMenus().clone();
		
		// An empty menu leaves the row in its earlier visibility, hidden after initSubTitles, and
		// makes no selection.
		if (subTitle1Items.size() <= 0)
		{
			Logger.error(TAG, "updateSubtitle_1--->m_list_tag_Trade_MenuItem_1.size()<=0");
			return;
		}
		else
		{
			subTitle1.setVisibility(View.VISIBLE);
		}
		subTitle1Buttons.clear();
		for (int i = 0; i < subTitle1Items.size(); i++)
		{
			TradeMenuItem menuItem = (TradeMenuItem) subTitle1Items.get(i);
			SubTitleItem it = new SubTitleItem(menuItem.code, menuItem.title);
			subTitle1Buttons.add(it);
		}
		// The first item's code is passed as the starting code, and tabName plus "_1" tags the row
		// for this tab.
		subTitle1.updateView(1, screenWidth, titleHeight, 5,
				((TradeMenuItem)subTitle1Items.get(0)).code, tabName+"_1", subTitle1Buttons);
		subTitle1.setOnButtonChangedListener(subTitle1Listener);
		subTitle1.setSelectedButtonByIndex(0);
	}

	
	void updateSubTitle2(String strActionNo)
	{
		// Builds the second row from the rights manager's items for the given action number,
		// following the same empty-list rule as row one but with 4 instead of 5 and the "_2"
		// suffix.
		contentLayout.removeAllViews();
		subTitle2Items = (ArrayList) app.rightsManager.loadMenuItems(strActionNo).clone();

		if (subTitle2Items.size() <= 0)
		{
			Logger.error(TAG, "updateSubtitle_2--->m_list_tag_Trade_MenuItem_1.size()<=0");
			return;
		}
		else
		{
			subTitle2.setVisibility(View.VISIBLE);
		}
		subTitle2Buttons.clear();
		for (int i = 0; i < subTitle2Items.size(); i++)
		{
			TradeMenuItem menuItem = (TradeMenuItem) subTitle2Items.get(i);
			SubTitleItem it = new SubTitleItem(menuItem.code, menuItem.title);
			subTitle2Buttons.add(it);
		}
		subTitle2.updateView(2, screenWidth, titleHeight, 4,
				((TradeMenuItem) subTitle2Items.get(0)).code, tabName+"_2", 
				subTitle2Buttons);
		subTitle2.setOnButtonChangedListener(subTitle2Listener);
		subTitle2.setSelectedButtonByIndex(0);
	}

	void updateContentList(String strActionNo)
	{
		// Unlike the sub-title updates, this does not clear contentLayout. An empty list also
		// leaves menuList and contentButtons as they were.
		contentItems = (ArrayList) app.rightsManager.loadMenuItems(strActionNo).clone();

		if (contentItems.size() <= 0)
		{
			Logger.error(TAG, "updateContentList--->m_list_tag_Trade_MenuItem_ContentList.size()<=0");
			return;
		}
		contentButtons.clear();
		for (int i = 0; i < contentItems.size(); i++)
		{
			TradeMenuItem menuItem = (TradeMenuItem) contentItems.get(i);
			// Items with code 4 get no button, but the starting code below is still taken from
			// contentItems.get(0), whatever that item's code is.
			if(menuItem.code==4)
				continue;
			SubTitleItem it = new SubTitleItem(menuItem.code, menuItem.title);
			contentButtons.add(it);
		}
		menuList.updateView(((TradeMenuItem)contentItems.get(0)).code, tabName+"_List", contentButtons);
		menuList.setOnButtonChangedListener(menuListener);
	}

	String getNameByCode(int code)
	{
		// A linear search of the first-row items that returns the name field, not the title, of
		// the first item whose code matches. It returns null when no item matches.
		for (int i = 0; i < subTitle1Items.size(); i++)
		{
			TradeMenuItem menuItem = (TradeMenuItem) subTitle1Items.get(i);
			if (code == menuItem.code)
			{
				return menuItem.name;
			}
		}
		return null;
	}

	public void refreshSelection()
	{
		// Resets both stored indexes and rebuilds row one, which already selects index 0 when its
		// menu is non-empty. It then selects index 0 again on each visible row, while row two
		// keeps its current items.
		selectedIndex1 = 0;
		selectedIndex2 = 0;
		updateSubTitle1();
		if (subTitle1.getVisibility() == View.VISIBLE)
			subTitle1.setSelectedButtonByIndex(0);
		if (subTitle2.getVisibility() == View.VISIBLE)
			subTitle2.setSelectedButtonByIndex(0);
	}

	/**
	 * 切换菜单前清空内容区，新内容建不出来时内容区为空
	 */
	void clearMessageList()
	{
		contentLayout.removeAllViews();
	}

	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A focused view's window token is needed to hide the keyboard, so nothing is hidden when
		// no view has focus. HIDE_NOT_ALWAYS leaves open a keyboard that was shown with
		// SHOW_FORCED.
		if (imm.isActive())
		{
			View focusView = getCurrentFocus();
			if (focusView != null)
			{
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
