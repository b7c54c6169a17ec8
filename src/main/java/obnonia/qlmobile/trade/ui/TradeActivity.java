/*
 * Builds the trading screen as a scrollable tab bar whose tabs come from the trade config file
 * rather than from code. onCreate stores the application object, copies the rights manager's menu
 * list, then runs setupTabs. setupTabs reads each menu entry, turns its menu ID into a target
 * Intent through setIntent, and commits the tabs. onTabSelected remembers the last ordinary tab so
 * that the settings IDs can open a separate screen and hand the tab bar back to that tab. The Back
 * key is taken over to ask for confirmation before leaving.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.ui.hk.TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeIPOActivity;
import obnonia.qlmobile.trade.ui.hk.TradeKeepActivity;
import obnonia.qlmobile.trade.ui.hk.TradeQueryActivity;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeepActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQueryActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;

public class TradeActivity extends ScrollableTabActivity
{
    /**
     * Filled by copyMenuList from the rights manager's list, so this screen holds its own list
     * object rather than the shared one.
     */
    private ArrayList menuList;
    /**
     * Position of the last tab that was not a settings entry. It starts at 0, so picking settings
     * before any other tab falls back to the first tab.
     */
    private int currentTab;
    
    public TradeActivity()
    {
        this.currentTab = 0;
    }
    
    QLMobile app;
    Context activity;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("TradeActivity", "onCreate");
        this.app = (QLMobile)this.getApplication();
        this.activity = this;
        // Exposes this instance through the application object. Each new instance overwrites the
        // previous reference.
        this.app.tradeActivity = this;
        // FEATURE_NO_TITLE has to be requested before setupTabs calls
        // setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both steps read this.app, so they must come after the application object is stored
        // above.
        this.copyMenuList();
        this.setupTabs();
    }
    
    private void copyMenuList() {
        this.menuList = (ArrayList)this.app.rightsManager.menuList.clone();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("TradeActivity", "onDestroy");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("TradeActivity", "onResume -> isLogin = " + this.app.isLogin);
    }
    
    private void setupTabs() {
        this.setContentView(R.layout.tradetabhost);
        // The tab count comes from the "main" section and defaults to 0, which builds no tabs.
        // With num = 3, the keys menu1, menu2 and menu3 are read in that order.
        final int num = this.app.tradeCfgFile.getInt("main", "num", 0);
        for (int i = 0; i < num; ++i) {
            final String node = "menu" + (i + 1);
            final String rights = this.app.tradeCfgFile.getString("main", node, "");
            // Empty entries are skipped. A filled entry supplies the tab title from comma field 1
            // and the menu ID from comma field 3.
            if (rights.length() > 0) {
                final String tabTitle = TextUtil.getField(rights, 1, ',');
                final int menuID = TextUtil.getIntField(rights, 3, ',');
                final Intent intent = this.setIntent(menuID);
                // A menu ID that setIntent does not map returns null, so that entry gets no tab.
                if (intent != null) {
                    this.addTabWithIconRes(tabTitle, menuID, 0, intent);
                }
            }
        }
        // The strip is sized to the screen width and the trade title height. Content is pushed
        // down by the same height so that it starts below the strip. This layout setup comes
        // before commitTabs.
        super.initLayout(this.app.displayMetrics.widthPixels, (int)this.getResources().getDimension(R.dimen.trade_title_height));
        this.contentLayoutParams.topMargin = (int)this.getResources().getDimension(R.dimen.trade_title_height);
        this.setDisplayMode(1);
        this.setNoIconStyle(R.drawable.trade_tab_hl, R.drawable.trade_tab_bg);
        this.commitTabs();
    }
    
    /**
     * This overloads Activity.setIntent by name only and does not change the activity's own
     * Intent. It builds an explicit Intent for each known menu ID, sends both 24 and 34 to the
     * settings screen, and returns null for any other ID.
     */
    private Intent setIntent(final int menuID) {
        Intent intent = null;
        switch (menuID) {
            case 21: {
                intent = new Intent(this, TradeBuySellActivity.class);
                break;
            }
            case 22: {
                intent = new Intent(this, TradeKeepActivity.class);
                break;
            }
            case 23: {
                intent = new Intent(this, TradeQueryActivity.class);
                break;
            }
            case 24:
            case 34: {
                intent = new Intent(this, TradeSettingPreference.class);
                break;
            }
            case 25: {
                intent = new Intent(this, TradeIPOActivity.class);
                break;
            }
            case 26: {
                intent = new Intent(this, US_TradeBuySellActivity.class);
                break;
            }
            case 31: {
                intent = new Intent(this, SH_TradeBuySellActivity.class);
                break;
            }
            case 32: {
                intent = new Intent(this, SH_TradeKeepActivity.class);
                break;
            }
            case 33: {
                intent = new Intent(this, SH_TradeQueryActivity.class);
                break;
            }
            case 36: {
                intent = new Intent(this, SH_TradeBuySellSpecActivity.class);
                break;
            }
            case 35: {
                intent = new Intent(this, SH_TradeTransferActivity.class);
                break;
            }
        }
        return intent;
    }
    
    @Override
    public void onTabSelected(final int menuPosition, final int menuID) {
        super.onTabSelected(menuPosition, menuID);
        // Every tab change clears this flag. TradeDetailActivity sets it to true in onDestroy.
        this.app.skipNextQuery = false;
        switch (menuID) {
            case 24:
            case 34: {
                // settings open as their own screen; the previous tab stays selected
                this.setCurrentTab(this.currentTab);
                this.startActivity(new Intent(this, TradeSettingPreference.class));
                break;
            }
            default: {
                // Only non-settings tabs are recorded here, so the settings branch always restores
                // a real tab.
                this.currentTab = menuPosition;
                break;
            }
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean flag = false;
        // Back opens an exit prompt that cannot be cancelled by touch,
        // and returning true stops the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The positive and negative buttons get listener objects bound to this activity. Those
            // listeners decide what exit or cancel does.
            new AlertDialog.Builder(this).setTitle(R.string.prompt_exit).setIcon(android.R.drawable.ic_menu_help).setCancelable(false).setPositiveButton("确定", new TradeActivityExitListener(this)).setNegativeButton("取消", new TradeActivityCancelListener(this)).show();
            flag = true;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
