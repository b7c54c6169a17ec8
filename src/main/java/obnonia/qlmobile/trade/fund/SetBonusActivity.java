/*
 * Runs the bonus-mode setting screen around one SetBonusLayout. sendQuery asks for fund info; the
 * reply with arg1 59 fills the layout, stores the contract value, fund code and bonus mode read
 * from it, and requests fund accounts while none are loaded. submitBonus sends those stored values
 * with the mode chosen on the form, and the reply with arg1 52 shows the returned contract number
 * in an alert.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeData;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.view.fund.SetBonusCodeCallback;
import obnonia.qlmobile.view.fund.SetBonusConfirmAction;
import obnonia.qlmobile.view.fund.SetBonusLayout;

/**
 * 功能：分红方式设置
 *
 */
public class SetBonusActivity extends TradeBaseActivity {
    private SetBonusLayout bonusLayout;
    /**
     * fundCode, contractNo and bonusMode are overwritten by each bonus-info reply and must be
     * loaded by one before submitBonus sends them.
     */
    private String fundCode = "";


    // 基本信息
    private String contractNo;
    private String fundCompany;
    private int bonusMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shiji_setbonus);
        handler = new SetBonusHandler(this, this);

        initViews();
    }

    final void handleResult(Message msg) {
        Logger.print("msg.what====" + msg.what);
        Logger.print("msg.arg1====" + msg.arg1);
        // what 200 carries query replies told apart by arg1, while what 201 clears and unfocuses
        // the form instead.
        switch (msg.what) {
        case 200:
            switch (msg.arg1) {
            case 52:
                showContractNo(msg);
                break;
            case 59:
                handleBonusInfo(msg);
                break;
            }
            break;
        case 201:
            bonusLayout.clearInputs();
            bonusLayout.clearFocus();
        }

    }

    // ----------------------------------------------
    /**
     * 分红方式设置按钮监听器
     */
    SetBonusConfirmAction buttonListener = new SetBonusListener(this);

    /**
     * Like buttonListener above, this is a field initializer, so both listeners exist before
     * onCreate calls initViews.
     */
    SetBonusCodeCallback netWorkListener = new SetBonusTipListener(this);

    /** 初始化控件 */
    public void initViews() {
        bonusLayout = (SetBonusLayout) findViewById(R.id.bonusLayout);
        bonusLayout.setOnButtonClickListener(buttonListener);
        bonusLayout.setOnNetWorkListener(netWorkListener);
    }

    // ----------------------------------------------
    private void loadData() {
    }

    // ----------------------------------------------
    void sendQuery(String stockCode) {
        app.setTradeHandler(handler);
        TradeRequests.queryFundInfo(app.tradeAdapter,
                app.tradeRegistry,
                "",
                "",
                stockCode,
                0,
                0);
    }

    // ----------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Moves focus to the layout's null_input view, when present, so no input keeps focus while
        // paused.
        View view = bonusLayout.findViewById(R.id.null_input);
        if (view != null) {
            view.requestFocus();
            view.requestFocusFromTouch();
        }
    }

    final void submitBonus() {
        // A code that is not exactly six characters sends nothing and shows nothing; the typed
        // code is only logged, and the request uses fundCode from the reply.
        if (bonusLayout.getCode().length() == 6) {
            String zqdm = bonusLayout.getCode();
            Logger.print("基金代码zqdm=====" + zqdm);
            int fhfs = bonusLayout.getFHFS();
            Logger.print("分红方式zqdm=====" + fhfs);
            placeBonusSetting(app.tradeRegistry, fhfs);
        }
    }

    private void placeBonusSetting(TradeData format, int fhfs) {
        // The contract value, taken from field 30 of the bonus-info reply, is the key for the fund
        // account name.
        String jjzh = format.getOfAccountName(contractNo);
        Logger.print("基金账号jjzh=" + jjzh);
        TradeRequests.submitBonusSetting(app.tradeAdapter,
                format, jjzh, contractNo, fundCode, fhfs, bonusMode);
    }


    private void requestAccountInfo() {
        app.setTradeHandler(handler);
        TradeRequests.queryFundAccounts(app.tradeAdapter,
                app.tradeRegistry);
    }

    private void handleBonusInfo(Message msg) {
        QueryResult result = (QueryResult) msg.obj;

        result.moveToFirst();
        // Fields are read by position from the first row; field 28 becomes bonusMode, which is
        // sent back unchanged in the setting request.
        contractNo = result.getString(30);
        String zqmc = result.getString(31);
        fundCode = result.getString(8);
        String jjgsmc = result.getString(9);
        bonusMode = result.getInt(28);
        bonusLayout.setValues(zqmc, jjgsmc);

        // Fund accounts are requested only while the account list is empty.
        if (app.tradeRegistry.ofAccountList.size() == 0)
            requestAccountInfo();
    }

    private void showContractNo(Message msg) {
        QueryResult result = (QueryResult) msg.obj;

        result.moveToFirst();
        // Field 10 of the first row is shown as the contract number.
        String value = result.getString(10);
        Logger.print("合同序号value=====" + value);
        showAlert("分红方式设置", "合同序号" + value);
    }


    /**
     * Refresh only empties the form, and the values stored from the last reply stay.
     */
    @Override
    public void onRefresh() {
        bonusLayout.clearInputs();
    }
}
