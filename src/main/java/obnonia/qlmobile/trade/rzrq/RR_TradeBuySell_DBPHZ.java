/*
 * A trading form view collects a security code, an amount, two account fields and a code password,
 * then sends a transfer order through the app's trade adapter. onFinishInflate creates the
 * listener objects, binds the widgets to them, and requests the stockholder list. Code lookups go
 * out through requestQuote or sendStockRequest, and selectStock copies one result row into the
 * name, market, credit type and price limits. validateInput checks the code and amount, and
 * submitOrder builds the order from the form plus market and mode. The shared fields market,
 * creditType and mode are set by one step and read by later ones, and each adapter request first
 * registers queryHandler.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.config.RzrqQueryConfig;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

/**
 * Form view for one order direction; its fields carry state between the lookup, selection and
 * submit steps.
 */
public class RR_TradeBuySell_DBPHZ extends SH_TradeBuySell_Base {
    public RR_TradeBuySell_DBPHZ(Context context) {
        super(context);
    }

    /**
     * The framework uses this constructor when inflating from layout XML, which leads to
     * onFinishInflate.
     */
    public RR_TradeBuySell_DBPHZ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1 selects queryIdPt2xy in updateQueryVisibility and sends the code password in submitOrder.
     */
    public int mode = 1;
    /**
     * Read by submitOrder, both for the account name lookup and as the market argument.
     * switchMarket and selectStock set it, and requestQuote resets it to 0.
     */
    public int market = 1;
    /**
     * Set from column 6 in selectStock, where 0 is turned into 1, and passed to
     * requestCreditHoldings.
     */
    public int creditType = 0;
    public double priceTickValue = 0.01;
    public int lotSize = 100;
    public Map holdMap = new HashMap();
    public Map queryMap = new HashMap();
    /**
     * Both stay 0.0 until selectStock parses a row.
     */
    public Double upperLimit = Double.valueOf(0.0);
    public Double lowerLimit = Double.valueOf(0.0);
    int retryCount = 0;

    /**
     * Set by setFunctionID; it forms the config key "f_" + id.
     */
    int functionId;
    /**
     * queryHandler is set on the trade adapter before every adapter request here, while
     * tradeHandler is set as the app's main handler only by sendStockRequest.
     */
    Handler queryHandler = new BuySellHandler(this);
    Handler tradeHandler = new StockListHandler(this);
    View.OnKeyListener keyListener = new CodeKeyListener(this);
    RelativeLayout lineLayout;
    EditText codePwdEdit;
    SH_TradeBuySell_StockBoard stockBoard;

    //UI elements
    public Spinner typeSpinner;
    public AdapterView.OnItemSelectedListener typeSelectedListener;
    public Button backButton;
    public View.OnClickListener backListener;
    public TextView minAmountView;
    public TextView maxAmountView;
    public TextView accountView;
    TextView accountTwoView;
    public TextView tradeLabel1;
    public TextView tradeValue1;
    public TextView tradeLabel2;
    public TextView tradeValue2;
    public TextView priceLabel;
    public Button priceMinusButton;
    public EditText priceEdit;
    public Button pricePlusButton;
    public TextView amountLabel;
    public Button amountMinusButton;
    public View.OnClickListener amountMinusListener;
    public EditText amountEdit;
    public Button amountPlusButton;
    public View.OnClickListener amountPlusListener;
    public EditText codeEdit;
    public TextWatcher codeWatcher;
    public TextView nameView;
    public ImageButton queryButton;
    public View.OnClickListener queryListener;
    public SeekBar amountSeekBar;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public Button level1Button;
    public Button level2Button;
    public Button level3Button;
    public Button level4Button;
    public Button extraButton;
    public View.OnClickListener levelClickListener;
    public Button commitButton;
    public View.OnClickListener commitListener;
    public Button resetButton;
    public View.OnClickListener resetListener;
    public TextWatcher amountTextWatcher;


    /**
     * Reloaded on each updateQueryVisibility; it stays null when the rights manager has no entry
     * for the key.
     */
    RzrqQueryConfig tagConfig;

    /**
     * Re-registers the handler before asking again for the holder list. An empty account name
     * leaves the previous label in place.
     */
    void switchMarket(int marketId) {
        market = marketId;
        app.tradeAdapter.setHandler(queryHandler);
        app.tradeAdapter.requestStockHolderList();
        String marketName = app.tradeRegistry.getAccountName(marketId);
        if (marketName.length() > 0)
            this.accountView.setText(marketName);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * bindListeners must run before bindViews, because bindViews attaches the listener fields as
     * they are at that moment; in the other order every widget would get a null listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.info("RR_TradeBuySell_DBPHZ", "onFinishInflate");
        bindListeners();//绑定事件
        bindViews();//绑定控件

        //初始化数据
        app.tradeAdapter.setHandler(queryHandler);
        app.tradeAdapter.requestStockHolderList();
    }

    /**
     * Each widget group is looked up only while its fields are null, so a second call does not add
     * duplicate text watchers or listeners. lineLayout and codePwdEdit are looked up on every
     * call. The account label starts with the name for market 1, whatever market holds.
     */
    protected void bindViews() {
        if (accountView == null) {
            accountView = (TextView) findViewById(R.id.txt_account);
            String str = app.tradeRegistry.getAccountName(1);
            if (str.length() > 0)
                accountView.setText(str);
        }
        if (accountTwoView == null)
            accountTwoView = (TextView) findViewById(R.id.txt_account2);
        if (this.codeEdit == null && this.nameView == null) {
            this.codeEdit = (EditText) findViewById(R.id.edit_code);
            this.codeEdit.addTextChangedListener(codeWatcher);
            this.codeEdit.setOnKeyListener(keyListener);
            this.nameView = (TextView) findViewById(R.id.txt_name);
            this.queryButton = (ImageButton) findViewById(R.id.btn_query);
            this.queryButton.setOnClickListener(queryListener);
        }

        if (this.tradeLabel1 == null && this.tradeValue1 == null &&
                this.tradeLabel2 == null && this.tradeValue2 == null) {
            this.tradeLabel1 = (TextView) findViewById(R.id.txt_trade_1);
            this.tradeValue1 = (TextView) findViewById(R.id.txt_trade_1_num);
            this.tradeLabel2 = (TextView) findViewById(R.id.txt_trade_2);
            this.tradeValue2 = (TextView) findViewById(R.id.txt_trade_2_num);
        }

        if (priceLabel == null && priceMinusButton == null &&
                priceEdit == null && pricePlusButton == null) {
            this.priceLabel = (TextView) findViewById(R.id.txt_trade_price);
            this.priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
            this.priceEdit = (EditText) findViewById(R.id.edit_trade_price);
            this.pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
        }

        if (amountLabel == null && amountMinusButton == null &&
                amountEdit == null && amountPlusButton == null) {
            this.amountLabel = (TextView) findViewById(R.id.txt_trade_amount);
            this.amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
            this.amountMinusButton.setOnClickListener(amountMinusListener);
            this.amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
            this.amountEdit.addTextChangedListener(amountTextWatcher);
            this.amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
            this.amountPlusButton.setOnClickListener(amountPlusListener);
        }

        if (this.minAmountView == null && this.maxAmountView == null &&
                this.amountSeekBar == null) {
            this.minAmountView = (TextView) findViewById(R.id.txt_amount_min);
            this.maxAmountView = (TextView) findViewById(R.id.txt_amount_max);
            this.amountSeekBar = (SeekBar) findViewById(R.id.seek);
            // The seek bar starts with a range of 0 and progress 0, so it cannot move until code
            // outside this method sets a maximum.
            this.amountSeekBar.setMax(0);
            this.amountSeekBar.setProgress(0);
            this.amountSeekBar.setOnSeekBarChangeListener(seekBarListener);

            this.level1Button = (Button) findViewById(R.id.button_amount_lv1);
            this.level2Button = (Button) findViewById(R.id.button_amount_lv2);
            this.level3Button = (Button) findViewById(R.id.button_amount_lv3);
            this.level4Button = (Button) findViewById(R.id.button_amount_lv4);
            this.level1Button.setOnClickListener(levelClickListener);
            this.level2Button.setOnClickListener(levelClickListener);
            this.level3Button.setOnClickListener(levelClickListener);
            this.level4Button.setOnClickListener(levelClickListener);
        }

        if (typeSpinner == null) {
            this.typeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    this.context, R.array.rr_trade_dbphz_direct,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            this.typeSpinner.setAdapter(adapter);
            this.typeSpinner.setOnItemSelectedListener(typeSelectedListener);
            // Selects the first entry of the direction array, which fires typeSelectedListener.
            this.typeSpinner.setSelection(0);
        }

        if (commitButton == null && resetButton == null) {
            commitButton = (Button) findViewById(R.id.button_commit);
            commitButton.setOnClickListener(commitListener);
            resetButton = (Button) findViewById(R.id.button_reset);
            resetButton.setOnClickListener(resetListener);
        }

        lineLayout = (RelativeLayout) findViewById(R.id.line_45);

        codePwdEdit = (EditText) findViewById(R.id.edit_code_pwd);
    }

    //bindViews进行绑定
    //这里是绑定事件
    protected void bindListeners() {
        typeSelectedListener = new TypeSelectedListener(this);
        seekBarListener = new CollateralStockRepaySeekBarListener(this);
        levelClickListener = new PercentClickListener(this);
        amountMinusListener = new DeductStepClickListener(this);
        amountPlusListener = new DbphzIncrementListener(this);

        commitListener = new OrderConfirmClickListener(this);
        resetListener = new ClearClickListener(this);
        queryListener = new CollateralTransferQueryClickListener(this);
        codeWatcher = new CollateralTransferCodeTextWatcher(this);
        amountTextWatcher = new AmountTextWatcher(this);
    }

    public void onReset() {
    }

    /**
     * Clears the code, name, amount range and seek bar, and sets the direction spinner back to its
     * first entry. The price and code password fields are left as they are. setText fires the
     * attached text watchers, so the amount and code watchers run during the reset.
     */
    public void resetAll() {
        this.amountEdit.setText("0");
        this.codeEdit.setText("");
        this.nameView.setText("");
        this.minAmountView.setText("0");
        this.maxAmountView.setText("0");
        this.amountSeekBar.setProgress(0);
        if (typeSpinner != null)
            this.typeSpinner.setSelection(0);
        if (stockBoard != null)
            stockBoard.clear();
    }

    /**
     * Same as resetAll, except the direction spinner keeps its current selection.
     */
    public void resetForm() {
        this.amountEdit.setText("0");
        this.codeEdit.setText("");
        this.nameView.setText("");
        this.minAmountView.setText("0");
        this.maxAmountView.setText("0");
        this.amountSeekBar.setProgress(0);
        if (stockBoard != null)
            stockBoard.clear();
    }

    //同一证券代码分别按市场1和市场2发出请求
    void sendStockRequest(String zqdm) {
        Logger.debug("RR_TradeBuySell_DBPHZ", "send_145_36 " + zqdm);
        if (!TextUtils.isEmpty(zqdm)) {
            requesting = true;
            showProgress();
            app.setMainHandler(tradeHandler);

            // Two requests for the same code, market 1 and market 2, go out in one send with a
            // count of 2.
            OrderRequest[] orderRequests = new OrderRequest[2];
            orderRequests[0] = new OrderRequest();
            orderRequests[0].market = 1;
            orderRequests[0].code = zqdm;
            orderRequests[1] = new OrderRequest();
            orderRequests[1].market = 2;
            orderRequests[1].code = zqdm;

            RequestSender.send(app.quoteNetClient, orderRequests, 2);
        }
    }

    /**
     * An empty code does nothing. Unlike sendStockRequest, this path does not show progress.
     * market is set to 0 before the lookup and stays 0 until selectStock reads a row.
     */
    final void requestQuote() {
        Logger.info("RR_TradeBuySell_DBPHZ", "开始发送证券行情[146,20]");
        String code = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            requesting = true;
            market = 0;
            app.tradeAdapter.setHandler(queryHandler);
            app.tradeAdapter.requestStockInfo(code, 0);
        }
    }

    /**
     * Moves the result cursor to row i and reads column 9 as the name, column 7 as the market and
     * column 6 as the credit type. For example, a row with 2 in column 7 and 0 in column 6 gives
     * market 2 and creditType 1.
     */
    final void selectStock(QueryResult result, int i) {
        Logger.debug("RR_TradeBuySell_DBPHZ", "选择index:" + i);
        result.moveTo(i);
        String fieldValue = result.getString(9);
        Logger.debug("RR_TradeBuySell_DBPHZ", "[146,20]--->证券名称:" + fieldValue);
        nameView.setText(fieldValue);
        market = result.getInt(7);
        creditType = result.getInt(6);
        if (creditType == 0)
            creditType = 1;
        String marketName = app.tradeRegistry.getAccountName(market);
        // An empty account name for the new market leaves the old label showing.
        if (marketName.length() > 0) {
            accountView.setText(marketName);
        }
        // Columns 29 and 30 are parsed into upperLimit and lowerLimit; the row must already be
        // selected by moveTo.
        upperLimit = TextUtil.toDouble(result.getString(29));
        lowerLimit = TextUtil.toDouble(result.getString(30));
        if (stockBoard != null)
            stockBoard.update(result);
    }

    /**
     * Performs no input checks of its own, and the argument i is not read. The price, price flag
     * and order type go out as empty strings, the account number comes from the registry, and the
     * second account is taken from the label text.
     */
    protected void submitOrder(int i) {
        Logger.info("RR_TradeBuySell_DBPHZ", "SendRequest");
        String marketName = app.tradeRegistry.getAccountName(market);
        int zhxh = market;
        String zqdm = codeEdit.getText().toString();
        String wtsl = amountEdit.getText().toString();
        String gddm = app.tradeRegistry.accountNo;
        String zjzh = accountTwoView.getText().toString();
        String zqdm_pwd = codePwdEdit.getText().toString().trim();

        // With any mode other than 1, whatever was typed into the password field is replaced by an
        // empty string.
        if (mode != 1)
            zqdm_pwd = "";

        String bj = "";
        String wtjg = "";
        String wttype = "";
        requesting = true;
        showProgress();
        app.tradeAdapter.setHandler(queryHandler);
        // market is passed twice, once as its account name and once as the numeric market
        // argument. The empty string and 0 are fixed for every order.
        app.tradeAdapter.requestCollateralTransfer(
                marketName,
                zqdm,
                zhxh, //market
                wtjg,
                bj,
                wttype,
                gddm,
                zjzh,
                "",
                wtsl,
                0,
                mode,
                zqdm_pwd);
    }

    /**
     * Sends the typed code and the current market as text, together with fixed query arguments. An
     * empty code only logs a warning.
     */
    public void requestNormalHoldings() {
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Logger.warn("RR_TradeBuySell_DBPHZ", "普通持仓请求--->zqdm==null!");
        } else {
            int market = this.market;
            Logger.info("RR_TradeBuySell_DBPHZ", "普通持仓请求--->" + code + " market:" + market);
            app.tradeAdapter.setHandler(queryHandler);
            app.tradeAdapter.requestQuery(146, 10, 0, 50, 8, 6, code, String.valueOf(market));
        }
    }

    /**
     * Uses the market and credit type left by the last selectStock, with fixed 0 and 50 arguments.
     * An empty code only logs a warning.
     */
    public void requestCreditHoldings() {
        Logger.debug("RR_TradeBuySell_DBPHZ", "信用持仓请求");
        String code = codeEdit.getText().toString();
        if (code != null && code.length() > 0) {
            int market = this.market;
            int creditType = this.creditType;
            app.tradeAdapter.setHandler(queryHandler);
            app.tradeAdapter.requestCreditHoldings(code, market, creditType, 0, 50);
        } else
            Logger.warn("RR_TradeBuySell_DBPHZ", "信用持仓请求--->zqdm==null!");
    }

    /**
     * Binds only on the first call, and reads backListener at that moment, so backListener must be
     * assigned before this call.
     */
    public void initBackButton() {
        if (backButton == null) {
            backButton = (Button) findViewById(R.id.button_back);
            backButton.setOnClickListener(backListener);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops at the first failure, so only one toast shows, and moves focus to the field at fault.
     * A code needs at least 5 characters: "60000" passes and "6000" fails.
     */
    protected boolean validateInput() {
        if (codeEdit.getText().toString().length() < 5) {
            Logger.warn("RR_TradeBuySell_DBPHZ", "SendRequest->zqdm<5");
            ToastUtil.show(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
            return false;
        }
        String amount = amountEdit.getText().toString();
        // The length check comes first so an empty field is never parsed. Non-digits or values
        // outside int range, e.g. "1e3" or "3000000000", are rejected like "0" and negative values.
        if (amount.length() <= 0 || parseAmount(amount) <= 0) {
            Logger.warn("RR_TradeBuySell_DBPHZ", "SendRequest->wtsl<=0");
            ToastUtil.show(context, "数量不正确！");
            amountEdit.requestFocusFromTouch();
            return false;
        }
        return true;
    }

    /**
     * Any text that Integer.parseInt rejects becomes 0, so the caller's check for a value above 0
     * rejects it. For example, "12a" gives 0.
     */
    private static int parseAmount(String amount) {
        try {
            return Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null board is accepted with a warning, and every use of stockBoard here checks for null
     * first.
     */
    public void setStockBoard(SH_TradeBuySell_StockBoard stockboard) {
        if (stockboard == null)
            Logger.warn("RR_TradeBuySell_DBPHZ", "StockBoard==null!");
        this.stockBoard = stockboard;
    }

    /**
     * Takes the maximum amount from detailRecord key 22, or from key 23 when 22 is empty. For
     * example, an empty key 22 and "500" under key 23 show 500. The code is set last, so
     * codeWatcher fires after the maximum is already shown. A null map skips the maximum but still
     * fills the code.
     */
    public void fillFromQuery(String stName) {
        if (stName != null && stName.length() > 0) {
            Map m = app.detailRecord;
            if (m != null) {
                String countString = (String) m.get(Integer.valueOf(22));
                Logger.debug(
                        "RR_TradeBuySell_DBPHZ",
                        "可过户数量initFromQuery=map:" + countString);
                if (!TextUtils.isEmpty(countString))
                    maxAmountView.setText(countString);
                else if (!TextUtils.isEmpty((CharSequence) m.get(Integer.valueOf(23))))
                    maxAmountView.setText((CharSequence) m.get(Integer.valueOf(23)));
            }
            this.codeEdit.setText(stName);
        }
    }


    //---------------配置管理----------------------
    public void setFunctionID(int id) {
        functionId = id;
        updateQueryVisibility();
    }

    /**
     * Builds the key from the current functionId; for example, id 7 looks up "f_7".
     */
    private void updateQueryVisibility() {
        tagConfig = app.rightsManager.getRzrqQueryConfig("f_" + functionId);
        if (tagConfig == null) {
            Logger.warn("RR_TradeBuySell_DBPHZ", "initConfig--->m_tag_RZRQ_Query==null");
        } else {
            if (queryButton == null) {
                Logger.warn("RR_TradeBuySell_DBPHZ", "initConfig--->m_btn_query==null");
            } else {
                // Mode 1 uses queryIdPt2xy and any other mode queryIdXy2pt. The button is
                // shown only when the flag is above 0; otherwise it is GONE.
                if (mode == 1)
                {
                    int visibility = tagConfig.queryIdPt2xy > 0 ? View.VISIBLE : View.GONE;
                    queryButton.setVisibility(visibility);
                } else
                {
                    int visibility = tagConfig.queryIdXy2pt > 0 ? View.VISIBLE : View.GONE;
                    queryButton.setVisibility(visibility);
                }
            }
        }
    }

}
