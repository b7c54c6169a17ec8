/*
 * Shows a fund account opening screen with three radio-button tabs that share one check listener.
 * It also holds a ViewFlipper with a welcome page, a description page and a finish page, a WebView
 * that loads a local questionnaire page, and a list of fund items. onCreate installs an
 * OpenAccountHandler and builds the views. onResume highlights the current tab and loads the page.
 * refreshData requests the company list only while firstLoad is true. onHandleMessage refreshes
 * the list and ends the first load when the status 200 reply with arg1 63 arrives, and it hides
 * the progress indicators on statuses 201 to 204.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.DefaultChromeClient;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.trade.ui.TradeColors;

public class OpenAccount2Activity extends TradeBaseActivity {
    public static final String TAG = OpenAccount2Activity.class.getSimpleName();
    /**
     * Three texts, indexed 0 to 2, with each level listing more products than the one before.
     */
    private static final String [] riskTexts = {
            "风险匹配：低风险的投资产品（如货币型基金、债券型基金）",
            "风险匹配：低风险的投资产品、中风险的投资产品（如货币型基金、债券型基金、混合型基金）",
            "风险匹配：低风险的投资产品、中风险的投资产品、高风险的投资产品（如货币型基金、债券型基金、混合型基金、股票型基金）",
    };
    private Button[] tabButtons;
    private RadioButton tabButton1;
    private RadioButton tabButton2;
    private RadioButton tabButton3;

    private WebView webView;
    private ListView listView;

    ViewFlipper flipper;

    private int defaultTab = 0;

    private FundItemAdapter listAdapter;

    /**
     * Starts at tab 0, which updateTabStyles highlights. lastTab starts with the same value.
     */
    int currentTab = defaultTab;
    int lastTab = currentTab;

    private Dialog progressDialog2;

    // 回报数据
    private QueryResult responseData = new QueryResult();



    /**
     * Keeps refreshData from sending its request again once the reply with arg1 63 has been
     * handled.
     */
    private boolean firstLoad = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because Android throws once the
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whzq_openaccount);

        // The handler is installed before initViews and before any request, so replies have
        // somewhere to go.
        handler = new OpenAccountHandler(this, this);
        initViews();

    }



    /**
     * 消息处理
     */
    final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                switch (msg.arg1) {

                    case 64:
                        responseData = (QueryResult) msg.obj;
                        responseData.moveTo(0);
                        // Reads column 25 of the first row and shows it as a toast.
                        String jjzh = responseData.getString(25);
                        ToastUtil.show(context, jjzh);
                        break;
                    case 63:
                        // The reply that ends the first load. After it, refreshData sends nothing.
                        listAdapter.notifyDataSetChanged();
                        hideProgress();
                        firstLoad = false;
                        break;
                    default:
                        break;
                }
                break;
            // Statuses 201 to 204 hide the progress, then dismiss progressDialog2 and drop it, so a
            // later call does not dismiss it twice.
            case 201:
            case 202:
            case 203:
            case 204:
                Logger.error(TAG,"doHandleMessage--->default");
                hideProgress();
                if (progressDialog2 != null && progressDialog2.isShowing()) {
                    Logger.error(TAG,"doHandleMessage--->dialog.dismiss()");
                    progressDialog2.dismiss();
                    progressDialog2 = null;
                }
                break;
            default:
                break;
        }

    }

    /**
     * One listener is shared by all three tab buttons.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new AccountTypeCheckListener(this);









    /* ############### 处理控件 ############### */
    public void initViews() {

        tabButton1 = (RadioButton) this.findViewById(R.id.btn_0);
        tabButton1.setOnCheckedChangeListener(checkListener);
        tabButton2 = (RadioButton) this.findViewById(R.id.btn_1);
        tabButton2.setOnCheckedChangeListener(checkListener);
        tabButton3 = (RadioButton) this.findViewById(R.id.btn_2);
        tabButton3.setOnCheckedChangeListener(checkListener);

        // 添加到按钮组
        tabButtons = new Button[3];
        tabButtons[0] = tabButton1;
        tabButtons[1] = tabButton2;
        tabButtons[2] = tabButton3;

        // Index 0 is skipped here. updateTabStyles later sets the background and colour of every
        // tab from currentTab.
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == 0) {
                continue;
            }
            tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
        }

        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        View welcomeView = app.fundTradeActivity.getWelcomeView();

        View descView1 = LayoutInflater.from(context).inflate(R.layout.whzq_openaccount_1, null);
        View finishView = LayoutInflater.from(context).inflate(R.layout.whzq_openaccount_2, null);

        // The flipper is cleared first and then holds the views in order: welcome, description,
        // finish.
        flipper.removeAllViews();
        flipper.addView(welcomeView);
        flipper.addView(descView1);
        flipper.addView(finishView);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on, and the page can reach an ActivityRef for this activity through
        // the name openaccount. Saved passwords, form data and zoom are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        webView.setWebChromeClient(new DefaultChromeClient());
        webView.addJavascriptInterface(new ActivityRef(this), "openaccount");
        webView.setWebViewClient(new OpenAccountWebClient(this));

        listView = (ListView) findViewById(R.id.listview);
        listAdapter = new FundItemAdapter(this, context);
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
    }

    private void loadProblemPage() {
        updateTabStyles();
        webView.loadUrl("file:///android_asset/problem.html");
        webView.requestFocus();
    }

    @Override
    protected void onResume() {
        Logger.info(TAG, "onResume");
        super.onResume();
        loadProblemPage();
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.info(TAG, "onPause");
        super.onPause();
        // Stops any page that is still loading while the activity is not in the foreground.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void clearSelection() {
        // Clears the app's pending items and refreshes the list only when there is something to
        // clear.
        if (app.getPendingItems().size() > 0) {
            app.getPendingItems().clear();
            listAdapter.notifyDataSetChanged();
        }
    }



    /**
     * For example, with currentTab 1, button 1 gets the highlight background and yellow text,
     * while buttons 0 and 2 get the normal background and blue text.
     */
    final void updateTabStyles() {
        for (int i = 0; i < tabButtons.length; i++) {
            if (currentTab == i) {
                tabButtons[currentTab].setBackgroundResource(R.drawable.trade_menu_hl);
                tabButtons[currentTab].setTextColor(TradeColors.COLOR_YELLOW);
            } else {
                tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
                tabButtons[i].setTextColor(TradeColors.COLOR_BLUE);
            }
        }
    }

    final void refreshData() {


        // firstLoad stays true until the reply with arg1 63 arrives, so a second call made before
        // then sends the request again.
        if (firstLoad) {
            showProgress();
            clearSelection();
            /* 准备数据 */
            app.tradeAdapter.setHandler(handler);
            TradeRequests.requestCompanyList(app.tradeAdapter, app.tradeRegistry, "", "");
        }

    }


}
