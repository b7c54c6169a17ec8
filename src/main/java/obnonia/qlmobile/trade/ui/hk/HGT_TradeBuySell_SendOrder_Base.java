/*
 * Order-entry view for buying or selling on the HGT trade screen; the subclass type decides the
 * direction. onFinishInflate sets orderType, loads the trade config and market names, then binds
 * widgets in initCtrls. initCtrls attaches whatever listener and watcher objects the fields hold
 * at that moment, so initListeners has to run before it for the buttons and edits to react. Every
 * request goes through the shared app.tradeAdapter: the view points it at its handler, sets
 * isRequesting and shows loading, and the replies arrive through that handler. The five-level
 * quote panel is filled from a QueryResult or a StockInfo, while two Timers poll the maximum
 * quantity and the fees in the background.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.config.HkTradeConfig;
import obnonia.qlmobile.crypto.FeeItem;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.ToastUtil;

/**
 * orderType is not passed in; onFinishInflate sets it to 1 for HGT_TradeBuySell_BuyOrder and to 2
 * for every other class, and initCtrls reads it to pick the labels and colours.
 */
public class HGT_TradeBuySell_SendOrder_Base extends TradeBuySell_Base
{
    /**
     * Filled by initConfig. initCtrls and popupEntrustInfoDlg read taxEnabled from it, so
     * initConfig has to run before either of them; onFinishInflate keeps that order.
     */
    HkTradeConfig tradeConfig;

    /**
     * showBackButton shows the back button only when this is 3 or 11; the default -1 leaves it
     * hidden.
     */
    public int sourceType = -1;
    public int lastStockType = -1;
    /**
     * Set only by initFromKeepStock. While it is true, onFinishInflate does not call
     * onModifyReady.
     */
    public boolean keepStockMode = false; // 从持仓界面带入证券
    /**
     * Used for the account lookup, the max-amount query, the fee query and the change request.
     * sendOrder does not read it and passes 12 directly.
     */
    public int marketType = 12;
    /**
     * Passed to requestMaxAmount and sendOrder; sendChangeRequest and queryTax send 0 in its
     * place.
     */
    public int stockType;

    /**
     * Set by initFromModifyOrder. While it is true, sendOrder goes to sendChangeRequest and
     * resetInput keeps the code, name and account fields.
     */
    public boolean modifyMode; // 改单界面已锁定证券
    /**
     * Read by Chinese field label as key. The values for 证券代码, 委托数量, 委托价格 and 可用数量 are cast to
     * String, so they must be Strings or the cast throws; sendChangeRequest only calls toString on
     * them.
     */
    public Map detailData = new HashMap();
    /**
     * Only its emptiness is checked, in initFromModifyOrder; when it is empty, no prefill happens.
     */
    public Map extendData = new HashMap();
    public View group1Layout;
    public View group2Layout;
    public View.OnClickListener groupClickListener;
    public EditText codeEdit;
    public TextWatcher codeWatcher;
    private LinearLayout sellLayout1;
    private LinearLayout sellLayout2;
    private LinearLayout sellLayout3;
    private LinearLayout sellLayout4;
    private LinearLayout sellLayout5;
    private LinearLayout stopUpLayout;

    public View.OnClickListener taxListener;
    public TextView nameText;
    public String[] marketNames;


    public TextView marketLabel;
    public TextView marketValueText;
    //数量相关
    public TextView quantityNum;
    public TextView hkRightText;
    public TextView usableNum;
    //币种
    public TextView moneyTypeText;

    /**
     * Sent as the currency to requestMaxAmount, sendOrder, sendChangeRequest and queryTax.
     */
    int moneyType = 1;

    public Button resetButton;
    public View.OnClickListener resetListener;
    public Button commitButton;
    public View.OnClickListener commitListener;

    public Button backButton;
    /**
     * Loaded from the trade_setting_showtax preference in initCtrls, default false. Fee lines
     * appear in the confirmation text only when this and tradeConfig.taxEnabled are both true.
     */
    public boolean showTax = false;
    /**
     * startAutoQueryTax clears it each time the fee polling restarts.
     */
    public boolean taxQueryDone = false;
    /**
     * Stops popupEntrustInfoDlg from stacking a second confirmation. closeAllDialogs clears it.
     */
    public boolean entrustDialogShown = false;
    public View.OnClickListener backListener;
    //报价相关界面控件
    private TextView sellPrice1;
    private TextView buyPrice1;
    private TextView sellPrice2;
    private TextView buyPrice2;
    private TextView sellPrice3;
    private TextView buyPrice3;
    private TextView sellPrice4;
    private TextView buyPrice4;
    private TextView sellPrice5;
    private TextView buyPrice5;

    private TextView sellVolume1;
    private TextView buyVolume1;
    private TextView sellVolume2;
    private TextView buyVolume2;
    private TextView sellVolume3;
    private TextView buyVolume3;
    private TextView sellVolume4;
    private TextView buyVolume4;
    private TextView sellVolume5;
    private TextView buyVolume5;
    private TextView stopUpText;
    private TextView stopDownText;
    //交易类型
    public int orderType = 1; // 1买入/2卖出
    //买入价格/卖出价格
    public TextView priceLabel;
    public Button priceMinusButton;
    public EditText priceEdit;
    public TextWatcher priceWatcher;
    public View.OnClickListener priceMinusListener;
    public Button pricePlusButton;
    public View.OnClickListener pricePlusListener;
    public TextView priceDiffText;
    public double priceStep;

    //买入数量/卖出数量
    public TextView amountLabel;
    public Button amountMinusButton;
    public View.OnClickListener amountMinusListener;
    public EditText amountEdit;
    public TextWatcher amountWatcher;
    public Button amountPlusButton;
    public View.OnClickListener amountPlusListener;
    public TextView amountChangeText;
    public int amountStep;


    //提醒按钮
    public ImageButton remindButton;

    /**
     * Besides holding the polling timer, a non-null value tells onAttachedToWindow that polling
     * had been started, even after onDetachedFromWindow cancelled it.
     */
    private Timer maxNumTimer;
    protected Timer taxTimer;

    //费用列表
    protected ArrayList<FeeItem> taxList = new ArrayList<>();
    /**
     * app.tradeAdapter is shared, so every request first points it back at this handler.
     */
    Handler handler = new HgtSendOrderHandler(this);
    /**
     * Attached to codeEdit once, in the guarded code block of initCtrls.
     */
    View.OnKeyListener codeKeyListener = new EnterKeyListener(this);

    /**
     * Does not inflate or bind any widget. app.hgtTradeBuySellActivity must already be set,
     * because it is copied as it is into activity.
     */
    public HGT_TradeBuySell_SendOrder_Base(Context context)
    {
        super(context);

        // Taken from the app, so the HGT screen must be set before this view is built.
        activity = app.hgtTradeBuySellActivity;


    }

    /**
     * Fills marketNames from the trade_market_us string array. onFinishInflate calls it after
     * initConfig and before initCtrls.
     */
    protected void loadMarketNames()
    {
        marketNames = this.getResources().getStringArray(R.array.trade_market_us);
    }

    /**
     * Each widget group is looked up only while its fields are still null, so a second call does
     * not add the same TextWatcher or listener twice. Adding it twice would make every edit fire
     * it twice. The quote views are outside those guards: they are looked up again and cleared on
     * every call. The view must already be inflated, since every findViewById here assumes the id
     * exists.
     */
    protected void initCtrls()
    {
        // Both group fields are filled together, so one null check covers the pair. The sell
        // background is applied only on this first binding.
        if (group1Layout == null && group2Layout == null)
        {
            group1Layout = this.findViewById(R.id.layout_group_1);
            group2Layout = this.findViewById(R.id.layout_group_2);
            if (orderType == 2)
            {
                group1Layout.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
                group2Layout.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
            }
        }
        View taxView = findViewById(R.id.layout_tax);
        // With the fee feature off, the whole tax row is GONE and remindButton stays null.
        if (tradeConfig.taxEnabled)
        {
            taxView.setVisibility(VISIBLE);
            taxView.setOnClickListener(taxListener);

            //初始化提醒勾选按钮
            showTax = app.tradeSettingPrefs.getBoolean("trade_setting_showtax", false);
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "initCtrls--->mNeedQueryTax = " + showTax);
            remindButton = (ImageButton) findViewById(R.id.button_remind);

            // An alpha of 0 hides only the check mark. The button stays in the layout and still
            // gets taxListener, so the user can tap it to switch the setting on.
            if (showTax == true)
            {
                remindButton.setAlpha(255);
                remindButton.setImageResource(R.drawable.check_src);
            } else
            {
                remindButton.setAlpha(0);
            }
            // The remind button and the tax row share one listener, so a tap on either one is
            // handled the same way.
            remindButton.setOnClickListener(taxListener);
        } else
        {
            taxView.setVisibility(GONE);
        }

        // ------------------代码------------------
        if (codeEdit == null && nameText == null)
        {
            codeEdit = (EditText) findViewById(R.id.edit_code);
            // Registered before any prefill, so initFromModifyOrder and initFromKeepStock trigger
            // it when they set the code.
            codeEdit.addTextChangedListener(codeWatcher);
            codeEdit.setOnKeyListener(codeKeyListener);
            nameText = (TextView) findViewById(R.id.txt_name);
        }

        // ------------------市场------------------
        if (marketLabel == null && marketValueText == null)
        {
            marketLabel = (TextView) findViewById(R.id.txt_trade_market);
            marketValueText = (TextView) findViewById(R.id.txt_trade_market_value);

        }

        if (quantityNum == null)
        {
            quantityNum = (TextView) findViewById(R.id.txt_quantity_num);
            // A sell order hides both the quantity label and its value. usableNum stays visible
            // with a sell-specific label.
            if (orderType == 2)
            {
                TextView quantityLabel = (TextView) findViewById(R.id.txt_quantity);
                quantityLabel.setVisibility(GONE);
                quantityNum.setVisibility(GONE);
            }

        }
        if (hkRightText == null)
        {
            hkRightText = (TextView) findViewById(R.id.txt_hkright);

            // INVISIBLE rather than GONE keeps the space this view takes, so the row layout does
            // not shift.
            hkRightText.setVisibility(INVISIBLE);

        }
        if (usableNum == null)
        {
            usableNum = (TextView) findViewById(R.id.txt_usable_num);
            TextView usableTxt = (TextView) findViewById(R.id.txt_usable);
            if (orderType == 2)
            {
                usableTxt.setText("可卖数量：");
            }

        }

        if (moneyTypeText == null)
        {
            moneyTypeText = (TextView) findViewById(R.id.txt_money_type);
        }

        // ------------------价格------------------
        if (priceLabel == null && priceMinusButton == null && priceEdit == null && pricePlusButton == null
                && priceDiffText == null)
        {
            priceLabel = (TextView) findViewById(R.id.txt_trade_price);
            if (orderType == 2)
            {
                priceLabel.setText("卖出价格：");
            }
            priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
            priceMinusButton.setOnClickListener(priceMinusListener);
            priceEdit = (EditText) findViewById(R.id.edit_trade_price);
            // Registered once. The setText calls in resetInput, clearInput and the init methods
            // all pass through this watcher.
            priceEdit.addTextChangedListener(priceWatcher);
            pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
            pricePlusButton.setOnClickListener(pricePlusListener);
            priceDiffText = (TextView) findViewById(R.id.txt_price_diff_num);
        }

        // ------------------数量------------------
        if (amountLabel == null && amountMinusButton == null && amountEdit == null && amountPlusButton == null
                && amountChangeText == null)
        {
            amountLabel = (TextView) findViewById(R.id.txt_trade_amount);
            if (orderType == 2)
            {
                amountLabel.setText("卖出数量：");
            }

            amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
            amountMinusButton.setOnClickListener(amountMinusListener);

            amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
            amountEdit.addTextChangedListener(amountWatcher);
            amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
            amountPlusButton.setOnClickListener(amountPlusListener);
            amountChangeText = (TextView) findViewById(R.id.txt_amount_change_num);
        }

        // ------------------提交左右的按钮------------------
        if (commitButton == null && resetButton == null)
        {
            commitButton = (Button) findViewById(R.id.button_commit);
            commitButton.setOnClickListener(commitListener);
            if (orderType == 1)
            {
                commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
                commitButton.setText("买  入");
            } else if (orderType == 2)
            {
                commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
                commitButton.setText("卖  出");
            }
            resetButton = (Button) findViewById(R.id.button_reset);
            resetButton.setOnClickListener(resetListener);
        }

        // ------------------报价相关------------------
        sellLayout1 = (LinearLayout) findViewById(R.id.layout_sell_1);
        sellLayout2 = (LinearLayout) findViewById(R.id.layout_sell_2);
        sellLayout3 = (LinearLayout) findViewById(R.id.layout_sell_3);
        sellLayout4 = (LinearLayout) findViewById(R.id.layout_sell_4);
        sellLayout5 = (LinearLayout) findViewById(R.id.layout_sell_5);
        stopUpLayout = (LinearLayout) findViewById(R.id.layout_stop_up);

        sellPrice1 = (TextView) findViewById(R.id.txt_sell_1);
        sellVolume1 = (TextView) findViewById(R.id.txt_sell_num_1);
        buyPrice1 = (TextView) findViewById(R.id.txt_buy_1);
        buyVolume1 = (TextView) findViewById(R.id.txt_buy_num_1);
        sellPrice2 = (TextView) findViewById(R.id.txt_sell_2);
        sellVolume2 = (TextView) findViewById(R.id.txt_sell_num_2);
        buyPrice2 = (TextView) findViewById(R.id.txt_buy_2);
        buyVolume2 = (TextView) findViewById(R.id.txt_buy_num_2);
        sellPrice3 = (TextView) findViewById(R.id.txt_sell_3);
        sellVolume3 = (TextView) findViewById(R.id.txt_sell_num_3);
        buyPrice3 = (TextView) findViewById(R.id.txt_buy_3);
        buyVolume3 = (TextView) findViewById(R.id.txt_buy_num_3);
        sellPrice4 = (TextView) findViewById(R.id.txt_sell_4);
        sellVolume4 = (TextView) findViewById(R.id.txt_sell_num_4);
        buyPrice4 = (TextView) findViewById(R.id.txt_buy_4);
        buyVolume4 = (TextView) findViewById(R.id.txt_buy_num_4);
        sellPrice5 = (TextView) findViewById(R.id.txt_sell_5);
        sellVolume5 = (TextView) findViewById(R.id.txt_sell_num_5);
        buyPrice5 = (TextView) findViewById(R.id.txt_buy_5);
        buyVolume5 = (TextView) findViewById(R.id.txt_buy_num_5);
        stopUpText = (TextView) findViewById(R.id.txt_stop_up_num);
        stopDownText = (TextView) findViewById(R.id.txt_stop_down_num);
        clearQuotes();

    }

    /**
     * Resets the colours first, then writes the same "---" placeholder that formatPrice and
     * formatVolume return for zero. The panel looks the same as a quote with no levels.
     */
    void clearQuotes()
    {
        resetTextColors();
        String emptyStr = "---";
        sellPrice5.setText(emptyStr);
        sellPrice4.setText(emptyStr);
        sellPrice3.setText(emptyStr);
        sellPrice2.setText(emptyStr);
        sellPrice1.setText(emptyStr);

        sellVolume5.setText(emptyStr);
        sellVolume4.setText(emptyStr);
        sellVolume3.setText(emptyStr);
        sellVolume2.setText(emptyStr);
        sellVolume1.setText(emptyStr);

        buyPrice5.setText(emptyStr);
        buyPrice4.setText(emptyStr);
        buyPrice3.setText(emptyStr);
        buyPrice2.setText(emptyStr);
        buyPrice1.setText(emptyStr);

        buyVolume5.setText(emptyStr);
        buyVolume4.setText(emptyStr);
        buyVolume3.setText(emptyStr);
        buyVolume2.setText(emptyStr);
        buyVolume1.setText(emptyStr);

        stopUpText.setText(emptyStr);
        stopDownText.setText(emptyStr);
    }

    /**
     * Black is also the colour setPriceText falls back to for non-numeric text, so a cleared panel
     * and a "---" cell look the same.
     */
    void resetTextColors()
    {
        sellPrice5.setTextColor(Color.BLACK);
        sellPrice4.setTextColor(Color.BLACK);
        sellPrice3.setTextColor(Color.BLACK);
        sellPrice2.setTextColor(Color.BLACK);
        sellPrice1.setTextColor(Color.BLACK);

        sellVolume5.setTextColor(Color.BLACK);
        sellVolume4.setTextColor(Color.BLACK);
        sellVolume3.setTextColor(Color.BLACK);
        sellVolume2.setTextColor(Color.BLACK);
        sellVolume1.setTextColor(Color.BLACK);

        buyPrice5.setTextColor(Color.BLACK);
        buyPrice4.setTextColor(Color.BLACK);
        buyPrice3.setTextColor(Color.BLACK);
        buyPrice2.setTextColor(Color.BLACK);
        buyPrice1.setTextColor(Color.BLACK);

        buyVolume5.setTextColor(Color.BLACK);
        buyVolume4.setTextColor(Color.BLACK);
        buyVolume3.setTextColor(Color.BLACK);
        buyVolume2.setTextColor(Color.BLACK);
        buyVolume1.setTextColor(Color.BLACK);

        stopUpText.setTextColor(Color.BLACK);
        stopDownText.setTextColor(Color.BLACK);

    }

    /**
     * Each listener gets this view, so its callbacks can reach the fields and request methods
     * here. It must run before initCtrls. Calling it again replaces the fields but not the
     * listeners already attached to widgets.
     */
    protected void initListeners()
    {
        taxListener = new TaxRemindClickListener(this);
        priceMinusListener = new PriceMinusClickListener(this);
        pricePlusListener = new PriceAddClickListener(this);
        amountMinusListener = new VolumeMinusClickListener(this);
        amountPlusListener = new VolumeAddClickListener(this);
        commitListener = new SubmitClickListener(this);
        resetListener = new RefreshClickListener(this);
        codeWatcher = new AmountTextWatcher(this);
        priceWatcher = new HgtPriceTextWatcher(this);
        amountWatcher = new AmountWatcher(this);
    }

    /**
     * Empty here; there is no shown caller.
     */
    public void onDataReady()
    {

    }

    /**
     * Empty here. onFinishInflate calls it when neither modifyMode nor keepStockMode is set.
     */
    public void onModifyReady()
    {

    }

    /**
     * Empty here. Both initFromModifyOrder and initFromKeepStock call it after the code and amount
     * are prefilled.
     */
    public void onKeepStockReady()
    {

    }

    /**
     * The price and amount are always set back to "0". The stock-related fields are cleared only
     * outside modify mode, because in modify mode the code is locked to the order being changed.
     */
    public void resetInput()
    {

        priceEdit.setText("0");
        amountEdit.setText("0");

        if (!modifyMode)
        {
            priceDiffText.setText("0");
            amountChangeText.setText("0");
            codeEdit.setText("");
            nameText.setText("");
            marketValueText.setText("");
            usableNum.setText("0");
            quantityNum.setText("0");
            moneyTypeText.setText("");


        }
    }

    /**
     * Unlike resetInput, this ignores modifyMode and clears everything. Clearing codeEdit also
     * fires codeWatcher.
     */
    public void clearInput()
    {
        priceEdit.setText("0");
        amountEdit.setText("0");
        priceDiffText.setText("0");
        amountChangeText.setText("0");
        codeEdit.setText("");
        nameText.setText("");
        marketValueText.setText("");
        usableNum.setText("0");
        quantityNum.setText("0");
        moneyTypeText.setText("");


    }


    /**
     * code must not be null. An empty code is logged and no query is sent. isRequesting is set
     * before the call so the response handler can tell a query is outstanding.
     */
    protected void autoRequestStock(String code)
    {
        // A null code throws on length() before anything is logged. Only an empty string gets the
        // warning and the early return.
        if (code.length() <= 0)
        {
            Logger.warn("TAG", "autoRequestStock");
            return;
        } else
        {
            Logger.debug("TAG", "autoRequestStock code=" + code);
        }

        // Set before the request goes out, so the handler can see it when the reply arrives.
        isRequesting = true;
        showLoading();

        app.tradeAdapter.setHandler(handler);
        app.tradeAdapter
                .requestStockInfo(code, 0 /* m_iSel_TradeType */);
    }

    protected void autoRequestMoney(String code)
    {

        Logger.debug("TAG", "autoRequestMoney");
        // Uses the account registered for marketType. When that is null or empty, it falls back to
        // the fund account number.
        String gdzh = app.tradeRegistry.getAccountName(marketType);
        if (gdzh == null || "".equals(gdzh))
            gdzh = app.tradeRegistry.accountNo;

        Logger.debug("TAG", " ----- gdzh=" + gdzh);
        Logger.debug("TAG", " ----- m_MarketType=" + marketType);
        Logger.debug("TAG", " ----- stock.code=" + code);
        Logger.debug("TAG", " ----- m_edit_trade_price.getText().toString()=" + priceEdit.getText().toString());
        Logger.debug("TAG", " ----- Trade_Define.BSType_Sell=2");
        Logger.debug("TAG", " ----- m_iMoneyType=" + moneyType);// 交易货币
        Logger.debug("TAG", " ----- m_StockType=" + stockType);// 股票类型
        Logger.debug("TAG", " ----- m_iSel_TradeType=0");

        // Sent as raw text with no numeric check, so a value such as "0" or "" goes to the server
        // unchanged.
        String price = priceEdit.getText().toString();

        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "zqdm = " + code + ", gdzh = " + gdzh + ", price = " + price);

        app.tradeAdapter.setHandler(handler);
        // orderType is sent as the direction (1 buy, 2 sell). Trade type 0 and an empty last
        // argument are fixed here.
        app.tradeAdapter.requestMaxAmount(gdzh, // 股东账号
                marketType, // 市场代码
                code, // 证券代码
                price, // 委托价格
                orderType, // 买卖方向
                moneyType, // 币种
                stockType, // 股票属性
                0, // 交易类型
                "");

    }

    /**
     * validatePassword calls this after storing the password, so it runs only after the
     * confirmation dialog. In modify mode it sends a change request instead of a new order.
     */
    protected void sendOrder()
    {
        if (modifyMode)
        {
            sendChangeRequest();
        } else
        {
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "SendRequest");
            String code = codeEdit.getText().toString();

            // Any orderType other than 2 is sent as 1; for example, a view left at 1 or at an odd
            // value places a buy.
            int type = orderType == 2 ? 2 : 1;
            String price = priceEdit.getText().toString();
            // Integer.parseInt throws NumberFormatException on empty or non-integer text.
            // checkInput rejects only empty text, so text like "1.5" still reaches this line.
            int amount = Integer.parseInt(amountEdit.getText().toString());
            int moneytype = moneyType;
            int stocktype = stockType;

            // 可用数量
            String amountStr = usableNum.getText().toString();
            int usablevol = 0;
            if (amountStr == null || amountStr.length() <= 0)
            {
                amountStr = "0";
                usablevol = 0;
            } else
            {
                usablevol = Integer.parseInt(amountStr);
            }

            isRequesting = true;

            showLoading();
            app.tradeAdapter.setHandler(handler);
            // The market code is the literal 12, not marketType.
            app.tradeAdapter.sendOrder(type, // 买卖方面 (1 买入 2 卖出)
                    code, // 交易代码
                    price, // 委托价格
                    amount, // 委托数量
                    12, // 市场代码
                    moneytype, // 币种
                    stocktype, // 证券类型
                    usablevol);

        }
    }

    /**
     * Finds the order number under the key 委托编号 in detailData and stops at the first match. An
     * empty key met before the match shows a toast and sends nothing. When the key is absent, nums
     * stays empty and the change request is still sent.
     */
    protected void sendChangeRequest()
    {
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "sendChangeRequest");
        String code = codeEdit.getText().toString();
        String nums = new String();
        // HashMap iteration order is not defined, so whether an empty key is met before 委托编号
        // depends on hashing, not on insertion order.
        Iterator it = detailData.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry me = (Map.Entry) it.next();
            String fieldLabel = me.getKey().toString();
            String fieldValue = me.getValue().toString();

            if (fieldLabel.length() <= 0)
            {
                Logger.warn("HGT_TradeBuySell_SendOrder_Base", "wtbh is null!");
                ToastUtil.show(context, "委托编号不正确！");
                return;
            }

            if (fieldLabel.compareTo("委托编号") == 0)
            {
                nums = fieldValue;
                Logger.debug("HGT_TradeBuySell_SendOrder_Base", "wtbh = " + nums);
                break;
            }
        }

        int type = orderType == 2 ? 2 : 1;
        String price = priceEdit.getText().toString();

        // The same parse rules as sendOrder apply: an empty or non-integer amount throws here.
        int amount = Integer.parseInt(amountEdit.getText().toString());

        Logger.debug("HGT_TradeBuySell_SendOrder_Base",
                "price: " + price + " qty: " + amountEdit.getText().toString());

        int market = marketType;

        int moneytype = moneyType;

        isRequesting = true;
        showLoading();
        app.tradeAdapter.setHandler(handler);
        Logger.debug("HGT_TradeBuySell_SendOrder_Base",
                "Chanege---- ZJZH = " + app.tradeRegistry.accountNo);
        // The security type is sent as 0 here, not stockType.
        app.tradeAdapter.sendChangeOrder(nums, // 委托编号
                code, // 交易代码
                price, // 委托价格
                amount, // 委托数量
                type, // 买卖方面 (1 买入 2 卖出)
                market, // 市场代码
                0, // 证券类型
                moneytype); // 币种

    }

    /**
     * Asks the server for the fees of the current input through queryTax. The fee polling timer is
     * restarted before the code check, so it keeps running even when an empty code ends this
     * method early.
     */
    protected void sendQuickOrder()
    {

        startAutoQueryTax();

        String code = codeEdit.getText().toString();
        if (code == null || code.length() <= 0)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base", "zqdm==null");
            return;
        }

        int type = (orderType == 2) ? 2 : 1;
        String price = priceEdit.getText().toString();
        // Nothing checks the amount before this point, so an empty amount field throws
        // NumberFormatException.
        int amount = Integer.parseInt(amountEdit.getText().toString());
        int market = marketType;
        isRequesting = true;
        showLoading();
        app.tradeAdapter.setHandler(handler);
        app.tradeAdapter.queryTax(type, // 买卖方面 (1 买入 2 卖出)
                code, // 交易代码
                price, // 委托价格
                amount, // 委托数量
                market, // 市场代码
                moneyType, // 币种
                0, // 证券类型
                "");

    }

    /**
     * The back button is bound only once, and only when sourceType is 3 or 11. For other values
     * backButton stays null, so a later call checks sourceType again.
     */
    public void showBackButton()
    {
        if (backButton == null)
        {
            int src = sourceType;
            if (src == 3
                    || src == 11)
            {
                backButton = (Button) findViewById(R.id.button_back);
                backButton.setOnClickListener(backListener);
                backButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Looks up the commit button itself when initCtrls has not bound it yet. Only the text
     * changes; commitListener stays the same.
     */
    public void changeCommitToModify()
    {
        if (commitButton == null)
        {
            commitButton = (Button) findViewById(R.id.button_commit);
        }
        commitButton.setText("改  单");
    }

    /**
     * Stores the typed password on both app and the registry before sendOrder, because the order
     * request is built after this point. It returns true whatever the request's result.
     */
    @Override
    protected boolean validatePassword(View contentView)
    {
        EditText pw = (EditText) contentView.findViewById(R.id.edit_password);

        app.tradePassword = pw.getText().toString();
        app.tradeRegistry.password = pw.getText().toString();
        sendOrder();
        return true;
    }

    /**
     * Checks in order, and only the first failure shows a toast and takes focus. Only emptiness is
     * tested (plus a lone "." for the price), so "0" passes for both price and amount.
     */
    protected boolean checkInput()
    {
        String code = codeEdit.getText().toString();
        if (code == null || code.length() <= 0)
        {
            ToastUtil.show(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
            return false;
        }

        String price = priceEdit.getText().toString();
        if (price == null || price.length() <= 0 || ".".equals(price))
        {
            ToastUtil.show(context, "证券价格不正确！");
            priceEdit.requestFocusFromTouch();
            return false;
        }

        String amount = amountEdit.getText().toString();
        if (amount == null || amount.length() <= 0)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base", "SendRequest->wtsl<=0");
            ToastUtil.show(context, "数量不正确！");
            amountEdit.requestFocusFromTouch();
            return false;
        }

        return true;
    }

    /**
     * Needs both maps to be non-empty; otherwise it logs and leaves the view unchanged. It locks
     * the code, requests its quote, and prefills the amount and price so the user can change only
     * the price and quantity.
     */
    public void initFromModifyOrder()
    {
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder");
        if (detailData == null || detailData.size() <= 0)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base",
                    "initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
            return;
        }

        if (extendData == null || extendData.size() <= 0)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base",
                    "initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
            return;
        }

        // Set before clearInput and the setText calls that follow, so anything reading modifyMode
        // during those text changes already sees true.
        modifyMode = true;
        clearInput();
        changeCommitToModify();

        //set code
        String code = (String) detailData.get("证券代码");
        codeEdit.setText(code);

        //code不可修改
        codeEdit.setEnabled(false);
        codeEdit.setFocusable(false);
        codeEdit.setFocusableInTouchMode(false);
        codeEdit.clearFocus();
        autoRequestStock(code);
        //set amount
        String amount = (String) detailData.get("委托数量");
        amountEdit.setText(amount);
        onKeepStockReady();

        //set price
        String price = (String) detailData.get("委托价格");
        priceEdit.setText(price);

        // 改单时，价格可以修改
        priceEdit.setEnabled(true);
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceMinusButton.setEnabled(true);
        pricePlusButton.setEnabled(true);
    }

    /**
     * Only detailData is required. The amount is prefilled from the holding's 可用数量, and the code
     * stays editable because keepStockMode does not lock it. The commit button keeps its buy or
     * sell text.
     */
    public void initFromKeepStock()
    {
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "initFromKeepStock");
        if (detailData == null || detailData.size() <= 0)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base",
                    "initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
            return;
        }

        keepStockMode = true;
        clearInput();

        //set code
        String code = (String) detailData.get("证券代码");
        codeEdit.setText(code);
        autoRequestStock(code);

        //set amount
        String amount = (String) detailData.get("可用数量");
        amountEdit.setText(amount);

        onKeepStockReady();
    }

    // 启动最大可买可卖数量的定时查询
    final int startAutoQueryMaxNum()
    {
        Logger.info("HGT_TradeBuySell_SendOrder_Base", "procAutoQueryMaxNum");

        if (maxNumTimer != null)
            maxNumTimer.cancel();

        maxNumTimer = new Timer();
        maxNumTimer.schedule(new MarketQueryTask(this), 1000, 1000);

        return 0;
    }

    /**
     * Polling resumes only when it had been started before: maxNumTimer is non-null even after
     * onDetachedFromWindow cancelled it.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // 重新显示时恢复最大数量的定时查询
        if (maxNumTimer != null)
            startAutoQueryMaxNum();
    }

    /**
     * The timer is cancelled but the field is kept, so onAttachedToWindow can tell that polling
     * should resume.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        // 界面移除时停止最大数量的定时查询
        if (maxNumTimer != null)
            maxNumTimer.cancel();
        super.onDetachedFromWindow();
    }

    //自动查询费用
    private int startAutoQueryTax()
    {
        Logger.info("HGT_TradeBuySell_SendOrder_Base", "procAutoQueryTax");
        taxQueryDone = false;

        if (taxTimer != null)
            taxTimer.cancel();
        taxTimer = new Timer();
        taxTimer.schedule(new TaxConfigLoadTask(this), 5000, 5000);
        return 0;
    }

    //EntrustInfoDialog
    protected void popupEntrustInfoDlg()
    {
        if (entrustDialogShown)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base", "popupEntrustInfoDlg--->EntrustInfo Popuped");
            return;
        }
        entrustDialogShown = true;
        String content = new String();
        content = content + "资金帐号：" + app.tradeRegistry.accountNo + "\n";
        content = content + "证券代码：" + codeEdit.getText().toString() + "\n";
        content = content + "证券名称：" + nameText.getText().toString() + "\n";
        if (orderType == 2)
        {
            content = content + "交易类别：卖出\n";
        } else
        {
            content = content + "交易类别：买入\n";
        }
        if (orderType == 2)
        {
            content = content + "卖出价格：" + priceEdit.getText().toString() + "\n";
            content = content + "卖出数量：" + amountEdit.getText().toString() + " 股\n";
        } else
        {
            content = content + "买入价格：" + priceEdit.getText().toString() + "\n";
            content = content + "买入数量：" + amountEdit.getText().toString() + " 股\n";
        }

        // Fee lines appear only with both the config switch and the user setting on. The
        // disclaimer is added only when at least one fee exists; for example, two FeeItems give
        // two "name: value" lines plus the disclaimer.
        if (tradeConfig.taxEnabled && showTax == true)
        {
            for (FeeItem feeItem : taxList)
            {
                content = content + feeItem.name + ": ";
                content = content + feeItem.value + "\n";
            }
            if (taxList.size() > 0)
            {
                content = content + "(费用仅供参考)\n";
            }
        }

        content = content + "\n您确认要委托吗？";

        String title = new String();
        title = "委托确认";
        // The dialog is stored in the inherited timeoutDialog field and built on app.mainTabHost,
        // so that host must exist when this runs.
        timeoutDialog = new AlertDialog.Builder(app.mainTabHost).setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", new PasswordConfirmListener(this))
                .setNegativeButton("取消", new EntrustDialogDismissListener(this))
                .create();

        timeoutDialog.show();

    }

    /**
     * The constructor used by layout inflation. onFinishInflate runs after it and does all the
     * widget binding.
     */
    public HGT_TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        activity = app.hgtTradeBuySellActivity;

    }

    /**
     * The steps run in a fixed order: orderType first, because initCtrls reads it, then
     * initConfig, because initCtrls reads tradeConfig.taxEnabled.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "onFinishInflate");
        // Any class other than HGT_TradeBuySell_BuyOrder, including this base class itself,
        // becomes a sell form.
        if (this instanceof HGT_TradeBuySell_BuyOrder)
        {
            orderType = 1;
        } else
        {
            orderType = 2;
        }
        initConfig();
        loadMarketNames();
        initCtrls();
        // At inflation time both flags are still at their defaults unless something set them
        // earlier, so onModifyReady normally runs here.
        if (!modifyMode && !keepStockMode)
        {
            onModifyReady();
        }
    }

    /**
     * Clearing the flag lets the next popupEntrustInfoDlg show a new confirmation.
     */
    @Override
    protected void closeAllDialogs()
    {
        super.closeAllDialogs();

        entrustDialogShown = false;
    }


    /**
     * Must run before initCtrls or popupEntrustInfoDlg, because both read tradeConfig.
     */
    public void initConfig()
    {
        tradeConfig = app.rightsManager.getHkTradeConfig();
    }

    /**
     * moveToFirst() runs before any getString. Field numbers follow a pattern: level n sell price is
     * 48+2n and its volume 49+2n, so level 1 is 50/51 and level 5 is 58/59. Buy is 38+2n and
     * 39+2n, so level 1 is 40/41 and level 5 is 48/49.
     */
    public void updateQuoteCtrls(QueryResult quote)
    {
        // A null quote leaves the panel showing its previous values.
        if (quote == null)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base", "updateCtrls->mdbf==null!");
            return;
        }
        quote.moveToFirst();
        int xPriceColor = 0;
        // Every price below is coloured by comparing it with this value. The upper-limit cell
        // itself is compared with its own value.
        String xDstring = quote.getString(21); // 涨停价，作为颜色比较基准
        String xPrice = quote.getString(58); // 卖五
        sellPrice5.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        sellPrice5.setTextColor(xPriceColor);

        xPrice = quote.getString(56); // 卖四
        sellPrice4.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        sellPrice4.setTextColor(xPriceColor);

        xPrice = quote.getString(54); // 卖三
        sellPrice3.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        sellPrice3.setTextColor(xPriceColor);

        xPrice = quote.getString(52); // 卖二
        sellPrice2.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        sellPrice2.setTextColor(xPriceColor);

        xPrice = quote.getString(50); // 卖一
        sellPrice1.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        sellPrice1.setTextColor(xPriceColor);

        // Volumes are not compared with anything; they are always black.
        String xVolume = quote.getString(59); // 卖五量
        sellVolume5.setText(xVolume);
        sellVolume5.setTextColor(Color.BLACK);

        xVolume = quote.getString(57); // 卖四量
        sellVolume4.setText(xVolume);
        sellVolume4.setTextColor(Color.BLACK);

        xVolume = quote.getString(55); // 卖三量
        sellVolume3.setText(xVolume);
        sellVolume3.setTextColor(Color.BLACK);

        xVolume = quote.getString(53); // 卖二量
        sellVolume2.setText(xVolume);
        sellVolume2.setTextColor(Color.BLACK);

        xVolume = quote.getString(51); // 卖一量
        sellVolume1.setText(xVolume);
        sellVolume1.setTextColor(Color.BLACK);

        xPrice = quote.getString(48); // 买五
        buyPrice5.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        buyPrice5.setTextColor(xPriceColor);

        xPrice = quote.getString(46); // 买四
        buyPrice4.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        buyPrice4.setTextColor(xPriceColor);

        xPrice = quote.getString(44); // 买三
        buyPrice3.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        buyPrice3.setTextColor(xPriceColor);

        xPrice = quote.getString(42); // 买二
        buyPrice2.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        buyPrice2.setTextColor(xPriceColor);

        xPrice = quote.getString(40); // 买一
        buyPrice1.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        buyPrice1.setTextColor(xPriceColor);

        xVolume = quote.getString(49); // 买五量
        buyVolume5.setText(xVolume);
        buyVolume5.setTextColor(Color.BLACK);

        xVolume = quote.getString(47); // 买四量
        buyVolume4.setText(xVolume);
        buyVolume4.setTextColor(Color.BLACK);

        xVolume = quote.getString(45); // 买三量
        buyVolume3.setText(xVolume);
        buyVolume3.setTextColor(Color.BLACK);

        xVolume = quote.getString(43); // 买二量
        buyVolume2.setText(xVolume);
        buyVolume2.setTextColor(Color.BLACK);

        xVolume = quote.getString(41); // 买一量
        buyVolume1.setText(xVolume);
        buyVolume1.setTextColor(Color.BLACK);

        xPrice = quote.getString(21); // 涨停价
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_UPPRICE = " + xPrice);
        stopUpText.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        stopUpText.setTextColor(xPriceColor);

        xPrice = quote.getString(25); // 跌停价
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_DOWNPRICE = " + xPrice);
        stopDownText.setText(xPrice);
        xPriceColor = PriceFormatter.compareColor(xPrice, xDstring);
        stopDownText.setTextColor(xPriceColor);
    }

    /**
     * Fills the same panel from a StockInfo whose price fields are integers scaled by decimals.
     * Array index 0 is level 1 and index 4 is level 5, so each price and volume array needs at
     * least five entries. Zero values show "---" and, through setPriceText, are coloured black.
     */
    void updateStockCtrls(StockInfo stock)
    {
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "updateCtrls->stock");
        if (stock == null)
        {
            Logger.warn("HGT_TradeBuySell_SendOrder_Base", "updateCtrls->stock==null!");
            return;
        }
        // 涨停价，作为颜色比较基准
        String basePrice = formatPrice(stock.upperLimit, stock.decimals);

        setPriceText(sellPrice5, formatPrice(stock.sellPrices[4], stock.decimals), basePrice);
        setPriceText(sellPrice4, formatPrice(stock.sellPrices[3], stock.decimals), basePrice);
        setPriceText(sellPrice3, formatPrice(stock.sellPrices[2], stock.decimals), basePrice);
        setPriceText(sellPrice2, formatPrice(stock.sellPrices[1], stock.decimals), basePrice);
        setPriceText(sellPrice1, formatPrice(stock.sellPrices[0], stock.decimals), basePrice);

        sellVolume5.setText(formatVolume(stock.sellVolumes[4], stock.volumeUnit, stock.volumeDecimals));
        sellVolume5.setTextColor(Color.BLACK);
        sellVolume4.setText(formatVolume(stock.sellVolumes[3], stock.volumeUnit, stock.volumeDecimals));
        sellVolume4.setTextColor(Color.BLACK);
        sellVolume3.setText(formatVolume(stock.sellVolumes[2], stock.volumeUnit, stock.volumeDecimals));
        sellVolume3.setTextColor(Color.BLACK);
        sellVolume2.setText(formatVolume(stock.sellVolumes[1], stock.volumeUnit, stock.volumeDecimals));
        sellVolume2.setTextColor(Color.BLACK);
        sellVolume1.setText(formatVolume(stock.sellVolumes[0], stock.volumeUnit, stock.volumeDecimals));
        sellVolume1.setTextColor(Color.BLACK);

        setPriceText(buyPrice5, formatPrice(stock.buyPrices[4], stock.decimals), basePrice);
        setPriceText(buyPrice4, formatPrice(stock.buyPrices[3], stock.decimals), basePrice);
        setPriceText(buyPrice3, formatPrice(stock.buyPrices[2], stock.decimals), basePrice);
        setPriceText(buyPrice2, formatPrice(stock.buyPrices[1], stock.decimals), basePrice);
        setPriceText(buyPrice1, formatPrice(stock.buyPrices[0], stock.decimals), basePrice);

        buyVolume5.setText(formatVolume(stock.buyVolumes[4], stock.volumeUnit, stock.volumeDecimals));
        buyVolume5.setTextColor(Color.BLACK);
        buyVolume4.setText(formatVolume(stock.buyVolumes[3], stock.volumeUnit, stock.volumeDecimals));
        buyVolume4.setTextColor(Color.BLACK);
        buyVolume3.setText(formatVolume(stock.buyVolumes[2], stock.volumeUnit, stock.volumeDecimals));
        buyVolume3.setTextColor(Color.BLACK);
        buyVolume2.setText(formatVolume(stock.buyVolumes[1], stock.volumeUnit, stock.volumeDecimals));
        buyVolume2.setTextColor(Color.BLACK);
        buyVolume1.setText(formatVolume(stock.buyVolumes[0], stock.volumeUnit, stock.volumeDecimals));
        buyVolume1.setTextColor(Color.BLACK);

        String upPrice = formatPrice(stock.upperLimit, stock.decimals); // 涨停价
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_UPPRICE = " + upPrice);
        setPriceText(stopUpText, upPrice, basePrice);

        String downPrice = formatPrice(stock.lowerLimit, stock.decimals); // 跌停价
        Logger.debug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_DOWNPRICE = " + downPrice);
        setPriceText(stopDownText, downPrice, basePrice);
    }

    // 价格为0时显示---
    private String formatPrice(int price, int decimals)
    {
        String str = new String();
        if (price != 0)
        {
            str = PriceFormatter.formatPrice(price, 0, decimals);
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "price = " + price + ", str = " + str);
        } else
        {
            str = "---";
        }
        return str;
    }

    // 非数字时显示黑色，否则按与基准价的比较着色
    private void setPriceText(TextView view, String price, String basePrice)
    {
        view.setText(price);
        try
        {
            Double.parseDouble(price);
            Double.parseDouble(basePrice);
        } catch (NumberFormatException e)
        {
            view.setTextColor(Color.BLACK);
            return;
        }
        view.setTextColor(PriceFormatter.compareColor(price, basePrice));
    }

    // 数量为0时显示---
    private String formatVolume(long volume, int unit, int decimals)
    {
        String str = new String();
        str = volume != 0L ? PriceFormatter.formatVolume(volume, unit, decimals, 6, false) : "---";
        return str;
    }

    /**
     * Chooses by the first character of the code: "600000" gives 1, "000001" or "300001" gives 2,
     * and anything else gives marketType cast to byte (12 by default). An empty code falls through
     * to marketType, and a null code throws.
     */
    private Byte getMarketCode(String code)
    {
        if (code.startsWith("6"))
            return 1;
        else if (code.startsWith("0") || code.startsWith("3"))
            return 2;
        else
            return (byte) marketType;
    }

    /**
     * Chooses a default order price from the quote texts. A sell takes buy level 1 first, then
     * sell level 1; a buy takes sell level 1 first, then buy level 1. After that come the current
     * price, then the previous close, and "" when none of them applies. The chosen string is
     * returned as given, not re-formatted.
     */
    final String pickQuotePrice(String buyPrice, String sellPrice,
                                String xPrice, String closePrice)
    {
        // A text that fails to parse, including null, leaves its float at 0, and 0 counts as "no
        // price" in the choices below.
        float bPrice = 0;
        try
        {
            bPrice = Float.parseFloat(buyPrice);
        } catch (Exception e)
        {
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "买一 强制转换异常");
        }
        float sPrice = 0;
        try
        {
            sPrice = Float.parseFloat(sellPrice);
        } catch (Exception e)
        {
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "卖一 强制转换异常");
        }
        float curPrice = 0;
        try
        {
            curPrice = Float.parseFloat(xPrice);
        } catch (Exception e)
        {
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "现价 强制转换异常");
        }
        float clPrice = 0;
        try
        {
            clPrice = Float.parseFloat(closePrice);
        } catch (Exception e)
        {
            Logger.debug("HGT_TradeBuySell_SendOrder_Base", "昨收 强制转换异常");
        }

        // Example for a buy: sellPrice "0.00", buyPrice "10.2", xPrice "10.3" gives "10.2". Sell
        // level 1 parses to 0 and is skipped, so buy level 1 wins before the current price is
        // tried.
        if (orderType == 2)
        { // 卖
            if (!TextUtils.isEmpty(buyPrice) && bPrice != 0.0f)
            { // 取 买1
                Logger.info("HGT_TradeBuySell_SendOrder_Base", "取 买一价");
                return buyPrice;
            }
            if (!TextUtils.isEmpty(sellPrice) && sPrice != 0.0f)
            { // 卖1
                Logger.info("HGT_TradeBuySell_SendOrder_Base", "取 卖一价");
                return sellPrice;
            }
        } else if (orderType == 1)
        { // 买
            if (!TextUtils.isEmpty(sellPrice) && sPrice != 0.0f)
            { // 卖1
                Logger.info("HGT_TradeBuySell_SendOrder_Base", "取 卖一价");
                return sellPrice;
            }
            if (!TextUtils.isEmpty(buyPrice) && bPrice != 0.0f)
            { // 取 买1
                Logger.info("HGT_TradeBuySell_SendOrder_Base", "取 买一价");
                return buyPrice;
            }
        }

        // Reached when no level-1 price was chosen, and for any orderType other than 1 or 2, which
        // skips the order-book choices entirely.
        String price = "";
        if (!TextUtils.isEmpty(xPrice) && curPrice != 0.0f)
        { // 取 现价
            Logger.info("HGT_TradeBuySell_SendOrder_Base", "取 现价");
            price = xPrice;
        } else if (!TextUtils.isEmpty(closePrice) && clPrice != 0.0f)
        { // 取 昨日收盘价
            Logger.info("HGT_TradeBuySell_SendOrder_Base", "取 昨收价");
            price = closePrice;
        }

        return price;
    }

}
