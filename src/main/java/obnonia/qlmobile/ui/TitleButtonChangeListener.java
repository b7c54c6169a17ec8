/*
 * Switches the stock sort list between its market pages when a top title button is picked. The
 * button's data value selects one branch. Each branch logs an analytics event if enabled, shows
 * its own page control, hides the others, and asks that control to request data. The MARKET_HS
 * branch instead shows the list container and reloads the sorted stock list. MARKET_HK and
 * MARKET_US first check viewing rights.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.TabSelectCallback;

/**
 * 按钮切换事件的监听器
 * 
 * 处理标题区按钮的切换事件
 */
class TitleButtonChangeListener implements TabSelectCallback {
    /** 用于访问外部类成员变量和成员函数 */
    final StockSortList thiz;

    /**
     * 构造函数
     */
    TitleButtonChangeListener(StockSortList thiz) {
        this.thiz = thiz;
    }

    /**
     * 响应标题区按钮的点击事件
     * 
     * 没有查看权限时返回true
     */
    @Override
    public boolean onTabSelected(View v, int index, int data, String text) {
        Logger.info(StockSortList.TAG, "m_subTitle_Top.onButtonChanged--->index = " + index + ", id = " + data);

        // The block page is reset before the branch check, so this also happens when a rights
        // check later returns true.
        thiz.blockControl.switchToView(0, false);

        // An analytics event is sent only when talkingDataEnabled is set on the application
        // object; each branch repeats this pattern with its own event name.
        if (data == StockSortList.MARKET_HS) {
        	QLMobile app = (QLMobile)thiz.getApplication();
        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-hs");
        	}
        	
            /// 显示二级标题栏
            thiz.setSubTitleVisible(true);

            /// 显示行情列表
            thiz.listContainer.setVisibility(View.VISIBLE);

            /// 隐藏其他页面
            thiz.blockControl.setVisibility(View.GONE);
            // The seven page controls and the list container are toggled by hand in every branch,
            // so a new page needs a hide call added to each branch.
            thiz.zhiShuControl.setVisibility(View.GONE);
            thiz.hongKongControl.setVisibility(View.GONE);
            thiz.usControl.setVisibility(View.GONE);
            thiz.qiHuoControl.setVisibility(View.GONE);
            thiz.quanQiuControl.setVisibility(View.GONE);
            thiz.radarControl.setVisibility(View.GONE);
            
            // Block data is cleared only in the MARKET_HS and MARKET_INDEX branches; the other
            // branches leave it as is.
            thiz.blockControl.clearData();

            /// 请求沪深股票数据
            thiz.configId = 1001;
            thiz.stockListView.reset();
            thiz.initConfig();
            thiz.initListHeader();
            // The sort flags are zeroed after the config and header are rebuilt, so the market
            // change below requests sort type 0, ascending.
            thiz.sortFlags = 0; /// 强制对第1列排序
            thiz.sortAscending = true;
            
            thiz.sortFlags &= 0x7f;
            // unusedCounter is the field the header click listener sets to the clicked column; it
            // returns to 0 here. The market change then uses the secondary bar's selected button
            // id, not this button's data.
            thiz.unusedCounter = 0;

            /// 请求分页显示的股票数据
            thiz.onMarketChanged(thiz.subTitle.getSelectedButtonID());
        } else if (data == StockSortList.MARKET_INDEX) {
        	QLMobile app = (QLMobile)thiz.getApplication();
        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-zs");
        	}
        	
            /// 隐藏二级标题栏
            thiz.setSubTitleVisible(false);

            /// 隐藏行情列表
            thiz.listContainer.setVisibility(View.GONE);

            /// 显示指数页面，隐藏其他页面
            thiz.blockControl.setVisibility(View.GONE);
            thiz.zhiShuControl.setVisibility(View.VISIBLE);
            thiz.hongKongControl.setVisibility(View.GONE);
            thiz.usControl.setVisibility(View.GONE);
            thiz.qiHuoControl.setVisibility(View.GONE);
            thiz.quanQiuControl.setVisibility(View.GONE);
            thiz.radarControl.setVisibility(View.GONE);
            
            // The title text comes from marketNames indexed by MARKET_INDEX itself, so that
            // constant must be a valid index into the array.
            thiz.blockControl.clearData();

            ((TextView)thiz.findViewById(R.id.title)).setText(thiz.marketNames[StockSortList.MARKET_INDEX]);

            // setHandler comes before sendRequest in every branch that requests, so the page has
            // the helper when its request is sent.
            thiz.zhiShuControl.setHandler(thiz.helper);
            thiz.zhiShuControl.sendRequest(); /// 显示指数页面
        } else if (data == StockSortList.MARKET_BLOCK) {
        	QLMobile app = (QLMobile)thiz.getApplication();
        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-bk");
        	}
        	
            /// 隐藏二级标题栏
            thiz.setSubTitleVisible(false);

            /// 隐藏行情列表
            thiz.listContainer.setVisibility(View.GONE);

            /// 显示板块页面，隐藏其他页面
            thiz.blockControl.setVisibility(View.VISIBLE);
            thiz.zhiShuControl.setVisibility(View.GONE);
            thiz.hongKongControl.setVisibility(View.GONE);
            thiz.usControl.setVisibility(View.GONE);
            thiz.qiHuoControl.setVisibility(View.GONE);
            thiz.quanQiuControl.setVisibility(View.GONE);
            thiz.radarControl.setVisibility(View.GONE);
            

            thiz.blockControl.setHandler(thiz.helper);
            thiz.blockControl.sendRequest(); /// 显示板块页面
        } else if (data == StockSortList.MARKET_HK) {
        	QLMobile app = (QLMobile)thiz.getApplication();
        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-gg");
        	}
        	
            /// 判断权限
            if (thiz.app.rightsAa == 0) {
                // A rightsAa of zero means no right to the MARKET_HK page. A login dialog showing
                // the rights label opens, and true is returned before any view changes.
                String m = thiz.app.getRightsLabel();
	            // The isShowing check keeps repeated taps from stacking duplicate login dialogs.
	            if (!DialogHelper.isShowing()) {

					DialogHelper.showLoginDialog(thiz.app, thiz.context, "提示", m);
				}
                return true;
            }

            /// 隐藏二级标题栏
            thiz.setSubTitleVisible(false);

            /// 隐藏行情列表
            thiz.listContainer.setVisibility(View.GONE);

            /// 显示港股页面，隐藏其他页面
            thiz.blockControl.setVisibility(View.GONE);
            thiz.zhiShuControl.setVisibility(View.GONE);
            thiz.hongKongControl.setVisibility(View.VISIBLE);
            thiz.usControl.setVisibility(View.GONE);
            thiz.qiHuoControl.setVisibility(View.GONE);
            thiz.quanQiuControl.setVisibility(View.GONE);
            thiz.radarControl.setVisibility(View.GONE);
            

            thiz.hongKongControl.setHandler(thiz.helper);
            thiz.hongKongControl.sendRequest(); /// 显示港股页面
        } else if (data == StockSortList.MARKET_US) {
        	QLMobile app = (QLMobile)thiz.getApplication();

        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-mg");
        	}
            /// 判断权限
            if (thiz.app.rightsAb == 0) {
                // The MARKET_US check mirrors the MARKET_HK one but reads rightsAb.
                String m = thiz.app.getRightsLabel();
	            if (!DialogHelper.isShowing()) {
					DialogHelper.showLoginDialog(thiz.app, thiz.context, "提示", m);
				}
                return true;
            }

            /// 隐藏二级标题栏
            thiz.setSubTitleVisible(false);

            /// 隐藏行情列表
            thiz.listContainer.setVisibility(View.GONE);

            /// 显示美股页面，隐藏其他页面
            thiz.blockControl.setVisibility(View.GONE);
            thiz.zhiShuControl.setVisibility(View.GONE);
            thiz.hongKongControl.setVisibility(View.GONE);
            thiz.usControl.setVisibility(View.VISIBLE);
            thiz.qiHuoControl.setVisibility(View.GONE);
            thiz.quanQiuControl.setVisibility(View.GONE);
            thiz.radarControl.setVisibility(View.GONE);
            

            thiz.usControl.setHandler(thiz.helper);
            thiz.usControl.sendRequest(); /// 显示美股页面
        } else if (data == StockSortList.MARKET_FUTURES) {
        	// MARKET_FUTURES and MARKET_GLOBAL have no rights check, so their pages show at once.
        	QLMobile app = (QLMobile)thiz.getApplication();
        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-qh");
        	}
        	/// 隐藏二级标题栏
            thiz.setSubTitleVisible(false);

            /// 隐藏行情列表
            thiz.listContainer.setVisibility(View.GONE);

            /// 显示期货页面，隐藏其他页面
            thiz.blockControl.setVisibility(View.GONE);
            thiz.zhiShuControl.setVisibility(View.GONE);
            thiz.hongKongControl.setVisibility(View.GONE);
            thiz.usControl.setVisibility(View.GONE);
            thiz.qiHuoControl.setVisibility(View.VISIBLE);
            thiz.quanQiuControl.setVisibility(View.GONE);
            thiz.radarControl.setVisibility(View.GONE);
            

            thiz.qiHuoControl.setHandler(thiz.helper);
            thiz.qiHuoControl.sendRequest(); /// 显示期货页面

        } else if (data == StockSortList.MARKET_GLOBAL) {
        	QLMobile app = (QLMobile)thiz.getApplication();
        	if(app.talkingDataEnabled){
        		AnalyticsAgent.onEvent(thiz, "tg-qqsc");
        	}
            /// 隐藏二级标题栏
            thiz.setSubTitleVisible(false);

            /// 隐藏行情列表
            thiz.listContainer.setVisibility(View.GONE);

            /// 显示全球市场页面，隐藏其他页面
            thiz.blockControl.setVisibility(View.GONE);
            thiz.zhiShuControl.setVisibility(View.GONE);
            thiz.hongKongControl.setVisibility(View.GONE);
            thiz.usControl.setVisibility(View.GONE);
            thiz.qiHuoControl.setVisibility(View.GONE);
            thiz.quanQiuControl.setVisibility(View.VISIBLE);
            thiz.radarControl.setVisibility(View.GONE);
            
            thiz.quanQiuControl.setHandler(thiz.helper);
            thiz.quanQiuControl.sendRequest(); /// 显示全球市场页面
        }

		// False is returned for every branch that passed its rights check. It is also returned for
		// data values matching no market, in which case only the block page reset above took
		// effect.
		return false;
    }
}
