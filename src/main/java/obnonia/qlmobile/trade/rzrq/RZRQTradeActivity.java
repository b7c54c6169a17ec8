/*
 * Tabbed trade activity that builds its tabs from the "rzrq" section of the trade configuration
 * and maps each tab's function id to a screen. onCreate registers the activity on the shared
 * application object and calls initMenuTabs. initMenuTabs turns each "menuN" entry into an intent
 * through buildMenuIntent and commits the tabs. onTabSelected refreshes the buy/sell screens held
 * on the application object when their tabs are chosen. For the settings tab it opens the settings
 * screen and keeps the previous tab selected. The back key shows an exit prompt instead of leaving
 * directly.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.ui.TradeSettingPreference;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;

public class RZRQTradeActivity extends ScrollableTabActivity {
	/**
	 * Holds the id of the last tab chosen other than 51, 54 and 56; the settings tab reselects it.
	 */
	private int currentTab = 0;
	QLMobile app;
	Context context2;
		
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        obnonia.qlmobile.tools.Logger.info("RZRQTradeActivity", "onCreate");
        app = (QLMobile)getApplication();
        context2 = this;
        app.rzrqTradeActivity = this;
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initMenuTabs();
        setCurrentTab(0);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	obnonia.qlmobile.tools.Logger.info("RZRQTradeActivity", "onDestroy");
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	obnonia.qlmobile.tools.Logger.info("RZRQTradeActivity", "onResume -> isLogin = "  + app.isLogin);
    }

    private void initMenuTabs()
    {
        setContentView(R.layout.tradetabhost);
       
        int num = 0;
        String menu;
        String name;
        int functionId;
        Intent intent;
        
        // A missing count reads as 0, which gives no tabs. Keys are numbered from 1, so a count of
        // 3 reads menu1, menu2 and menu3. An empty or missing entry is skipped.
        num = app.tradeCfgFile.getInt("rzrq", "num", 0);
        for (int i=0; i<num; i++) {
        	menu = "menu" + (i+1);
        	menu = app.tradeCfgFile.getString("rzrq", menu, "");
        	if(menu.length() > 0) {
        		// comma-separated entry: field 1 is the tab title, field 3 the function id
        		name = TextUtil.getField(menu, 1, ',');
        		functionId = TextUtil.getIntField(menu, 3, ',');
        		intent = buildMenuIntent(functionId);
        		// An id with no case in buildMenuIntent gets null and no tab, so an entry only
        		// shows if its id is 51 to 56.
        		if(intent != null) {
        			this.addTabWithIconRes(name, functionId, 0, intent);
        		}
        	}
        }
        
        int height = (int) getResources().getDimension(R.dimen.trade_title_height);

        super.initLayout(app.displayMetrics.widthPixels, height);      
        // Moves the tab content down by the title height, so it starts below the title band.
        contentLayoutParams.topMargin = height;
                
        setDisplayMode(1);
        setNoIconStyle(R.drawable.trade_tab_hl, R.drawable.trade_tab_bg);
        commitTabs();
    }
    
    /**
     * Returns a new intent for ids 51 to 56 and null for any other id.
     */
    private Intent buildMenuIntent(int functionId)
    {
    	Intent intent = null;
    	switch(functionId)
    	{
    		case 51:
    			intent = new Intent(this, RR_TradeBuySellActivity.class);
    			break;
    		case 56:
    			intent = new Intent(this, RR_TradeBuySellSpecActivity.class);
    			break;
    		case 52:
    			intent = new Intent(this, RR_TradeKeepActivity.class);
    			break;
    		case 53:
    			intent = new Intent(this, RR_TradeQueryActivity.class);
    			break;
    		case 55:
    			intent = new Intent(this, SH_TradeTransferActivity.class);
    			break;
    		case 54:
    			intent = new Intent(this, TradeSettingPreference.class);
    			break;
    	}
    	return intent;
    }
    
    @Override
	public void onTabSelected(int id, int functionId) {
    	super.onTabSelected(id, functionId);
    	// Cleared on every tab change, before any refresh below.
    	app.skipNextQuery = false;
    	
    	if(functionId == 54) {
    		// the settings tab only opens the settings screen; keep the previous tab selected
    		this.setCurrentTab(currentTab);
    		Intent settingIntent = new Intent(this, TradeSettingPreference.class);   	    	
	        startActivity(settingIntent);
    	} else if (functionId == 51) {
    		if (app.rzrqBuySell != null)
    			app.rzrqBuySell.refresh();
    	} else if (functionId == 56) {
    		if (app.rzrqBuySellSpec != null)
    			app.rzrqBuySellSpec.refresh();
    	} else {
    		// Only other tabs are remembered. For example, going from a query tab to tab 51 and
    		// then to settings reselects the query tab, not tab 51.
    		currentTab = id;
    	}
	}
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
    	boolean b = true;

    	// Back is always consumed (returns true) and only shows the dialog; this method does not
    	// finish the activity. What follows is up to the dialog's two listeners. Every other key
    	// goes to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.prompt_exit).setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
					.setPositiveButton("确定", new ExitDialogListener(this))
					.setNegativeButton("取消", new ExitCancelDialogListener(this))
					.show();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
    }
}
