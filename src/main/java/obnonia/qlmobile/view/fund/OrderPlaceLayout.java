/*
 * Builds a fund order form whose mode picks its labels and its pair of network and button
 * listeners: 0 is purchase (申购), 1 is redemption (赎回) and 2 is subscription (认购). requestFundInfo
 * sends a fund-info query. Its reply reaches dispatchMessage with arg1 59, stores the company
 * code, fund code, name, price and fee mode in fields, and queues account, asset and holding
 * queries. The replies to those, with arg1 2 or 54, fill the available balance. confirmSubmit
 * checks the input and shows a confirmation dialog, submitEntrust sends the order from the stored
 * fields, and the arg1 50 reply shows the contract number.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.TradeData;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.ui.DialogHelper;

public class OrderPlaceLayout extends LinearLayout {
    public static final String TAG = OrderPlaceLayout.class.getSimpleName();

    /**
     * Set only by the mode constructor. setupByMode, setupListeners and refreshAvailableFunds act
     * only on the values 0, 1 and 2.
     */
    private int mode = 0;
    protected Context context;

    protected QLMobile app;
    private EditText codeInput;
    private EditText nameInput;
    private EditText limitInput;
    private EditText availableInput;
    private EditText amountInput;
    private Spinner modeSpinner;
    private ImageView minusButton;
    private ImageView plusButton;
    private Button allButton;
    private Button commitButton;
    private Button resetButton;
    private TextView[] textViews;
    /**
     * One listener instance is shared by all five buttons that initViews wires up.
     */
    View.OnClickListener clickListener = new OrderPlaceClickListener(this);
    private String[] headers;

    public void setOnNetWorkListener(OrderPlaceCodeCallback r) {
        networkListener = r;
    }

    OrderPlaceCodeCallback networkListener;
    private OrderPlaceQuickButtonAction buttonListener;
    /**
     * This is the upper bound used by increaseAmount. It stays 0 until setKYZJ runs, so before
     * that the plus button leaves the amount at 0: empty text plus 1000 is capped to 0.
     */
    private double availableFunds;
    private String availableFundsText;
    private double amount;
    /**
     * Allows at most two decimals and no grouping, so 2500.5 formats as "2500.5" and 2500.0 as
     * "2500".
     */
    private String amountPattern = "############.##";
    /**
     * These fields are filled from the fund-info reply in handleQueryResult and read by
     * submitEntrust, confirmSubmit and refreshAvailableFunds. Until that reply arrives they hold
     * null, and feeMode holds 0.
     */
    private String fundCode;
    private String companyCode;
    private String fundName;
    private String price;
    private int feeMode;

    public OrderPlaceLayout(Context context, int mode) {
        super(context);
        app = (QLMobile) context.getApplicationContext();
        this.context = context;

        // mode is stored before setupListeners and initViews run, because both branch on it
        // (initViews through setupByMode).
        this.mode = mode;

        initHandler();

        setupListeners();

        initViews();
    }

    /**
     * By xml
     */
    public OrderPlaceLayout(Context context, AttributeSet attrs) {
        // This constructor sets only app and context. The views, handler and listeners are built
        // only by the mode constructor.
        super(context, attrs);
        Logger.print("---------------OrderPlaceLayout2--------------------");
        app = (QLMobile) context.getApplicationContext();
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.print("---------------onFinishInflate--------------------");
    }

    private void initViews() {
        // The layout is inflated with this view as its parent, so each findViewById below searches
        // this form's own children.
        View inflated = LayoutInflater.from(getContext()).inflate(R.layout.shiji_orderplace_view_0, this);

        // Six slots cover the longest header set, which is mode 1's six entries. Modes 0 and 2
        // fill only the first five.
        textViews = new TextView[6];
        textViews[0] = (TextView) inflated.findViewById(R.id.simple_text_0);
        textViews[1] = (TextView) inflated.findViewById(R.id.simple_text_1);
        textViews[2] = (TextView) inflated.findViewById(R.id.simple_text_2);
        textViews[3] = (TextView) inflated.findViewById(R.id.simple_text_3);
        textViews[4] = (TextView) inflated.findViewById(R.id.simple_text_4);
        textViews[5] = (TextView) inflated.findViewById(R.id.simple_text_5);

        codeInput = (EditText) inflated.findViewById(R.id.simple_input_0);
        nameInput = (EditText) inflated.findViewById(R.id.simple_input_1);
        limitInput = (EditText) inflated.findViewById(R.id.simple_input_2);
        availableInput = (EditText) inflated.findViewById(R.id.simple_input_3);
        amountInput = (EditText) inflated.findViewById(R.id.simple_input_4);
        modeSpinner = (Spinner) inflated.findViewById(R.id.simple_input_5);

        codeInput.addTextChangedListener(new OrderPlaceCodeWatcher(this));

        // The spinner position doubles as the value returned by getSHBZ: 0 for 非连续 and 1 for 连续.
        String modes[] = {"非连续", "连续"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);

        modeSpinner.setOnItemSelectedListener(new OrderPlaceSpinnerListener(this));

        minusButton = (ImageView) inflated.findViewById(R.id.iv_minus);
        minusButton.setOnClickListener(clickListener);
        plusButton = (ImageView) inflated.findViewById(R.id.iv_plus);
        plusButton.setOnClickListener(clickListener);
        allButton = (Button) inflated.findViewById(R.id.btn_all);
        allButton.setOnClickListener(clickListener);
        commitButton = (Button) inflated.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(clickListener);
        resetButton = (Button) inflated.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(clickListener);

        // This runs last because it sets commitButton's text and looks up the simple_5 row, and
        // both need the inflated views.
        setupByMode();
    }

    /**
     * Adds 1000 to the typed amount and caps the result at availableFunds. For example, "1500"
     * with 2000 available gives 2500, which is capped to "2000". Empty text counts as 0.
     * Non-numeric text makes parseDouble throw, and the exception is not caught here.
     */
    final void increaseAmount() {
        String temp = amountInput.getText().toString();
        if (temp.length() == 0) {
            amount = 0;
        } else {
            amount = Double.parseDouble(temp);
        }
        amount += 1000;

        if (amount > availableFunds) {
            amount = availableFunds;
        }

        amountInput.setText(formatNumber(amount, amountPattern));
    }

    /**
     * Subtracts 1000 and floors the result at 0, so "500" becomes 0 rather than -500. Empty text
     * counts as 0.
     */
    final void decreaseAmount() {
        String temp = amountInput.getText().toString();
        if (temp.length() == 0) {
            amount = 0;
        } else {
            amount = Double.parseDouble(temp);
        }
        amount -= 1000;

        if (amount < 0) {
            amount = 0;
        }

        amountInput.setText(formatNumber(amount, amountPattern));
    }

    /**
     * Returns null instead of throwing when the pattern is invalid or n cannot be formatted; in
     * that case the pattern is logged.
     */
    public static String formatNumber(Number n, String patten) {
        DecimalFormat df = null;
        try {
            df = new DecimalFormat(patten);
            return df.format(n);
        } catch (Exception e) {
            Logger.print("pattern==" + patten);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The simple_5 row is made visible only in mode 1, which is the only mode with a sixth header.
     */
    private void setupByMode() {
        switch (mode) {
            case 0:
                headers = new String[]{"基金代码", "基金名称", "昨日净值", "可用资金", "申购金额"};
                findViewById(R.id.simple_5).setVisibility(GONE);
                commitButton.setText("申购");
                break;
            case 1:
                headers = new String[]{"基金代码", "基金名称", "昨日净值", "可赎份额", "赎回份额", "巨额赎回标识"};
                findViewById(R.id.simple_5).setVisibility(VISIBLE);
                commitButton.setText("赎回");
                break;
            case 2:
                headers = new String[]{"基金代码", "基金名称", "昨日净值", "可用资金", "认购金额"};
                findViewById(R.id.simple_5).setVisibility(GONE);
                commitButton.setText("认购");
                break;
        }

        // For any mode other than 0 to 2, headers stays null. No labels are set, and the simple_5
        // row keeps its inflated visibility.
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                textViews[i].setText(headers[i]);
            }
        }
    }

    public void setCode(String code) {
        Logger.debug("基金代码：", "" + code);
        codeInput.setText(code);
    }

    public String getCode() {
        return codeInput.getText().toString();
    }

    /**
     * Returns the same text as getPrice; both read the amount field.
     */
    public String getWTSL() {
        return amountInput.getText().toString();
    }

    /**
     * Returns the selected spinner position, which is -1 when nothing is selected.
     */
    public int getSHBZ() {
        return modeSpinner.getSelectedItemPosition();
    }

    public void setValues(String name, String limit) {
        nameInput.setText(name);
        limitInput.setText(limit);
    }

    /**
     * Parses the text to set the cap that increaseAmount uses. Null or non-numeric text throws
     * after the displayed text has already changed.
     */
    public void setKYZJ(String funds) {
        availableInput.setText(funds);
        availableFunds = Double.parseDouble(funds);
    }

    /**
     * Returns the amount field, not the price field, and confirmSubmit shows this value under the
     * 申购金额 label.
     */
    public String getPrice() {
        return amountInput.getText().toString();
    }

    /**
     * Resets only the visible inputs. availableFunds and the fields from the last fund-info reply
     * keep their values.
     */
    public void clearInputs() {
        codeInput.setText("");
        nameInput.setText("");
        limitInput.setText("");
        availableInput.setText("");
        amountInput.setText("");
        modeSpinner.setSelection(0);
    }


    final void notifyCommit() {
        if (buttonListener != null)
            buttonListener.applyQuickButton(this, commitButton);
    }

    /**
     * Copies the balance text as-is, without amountPattern formatting. An empty balance leaves the
     * amount untouched.
     */
    final void copyAvailableToAmount() {
        if (availableInput.getText().length() > 0)
            amountInput.setText(availableInput.getText());
    }

    public void setOnButtonClickListener(OrderPlaceQuickButtonAction r) {
        buttonListener = r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Parses the amount field the same way increaseAmount does and overwrites the amount field
     * with the result; empty text gives 0.
     */
    public double getNumber() {
        String temp = amountInput.getText().toString();
        if (temp.length() == 0) {
            amount = 0;
        } else {
            amount = Double.parseDouble(temp);
        }
        return amount;
    }

    protected Handler handler;

    private void initHandler() {
        // requestFundInfo, submitToAccount and requestAccountInfo each hand this handler to app
        // through setTradeHandler before they send a request.
        handler = new OrderPlaceHandler(this);
    }

    /**
     * Dispatches on arg1 only; msg.what is not checked here. 2 and 54 refresh the balance, 50 is the
     * order reply, 59 is the fund info result.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.arg1) {
            case 2:
            case 54:
                refreshAvailableFunds();
                break;

            case 50:
                showEntrustSuccess(msg);
                break;

            case 59:
                handleQueryResult(msg);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the reply's first row: columns 30, 8, 9, 41 and 28 hold the company code, fund code,
     * name, price and fee mode. fundCode has to be set here because refreshAvailableFunds looks up
     * the mode 1 balance by it.
     */
    private void handleQueryResult(Message msg) {
        QueryResult reader = (QueryResult) msg.obj;
        reader.moveToFirst();

        companyCode = reader.getString(30);
        fundCode = reader.getString(8);
        fundName = reader.getString(9);
        price = reader.getString(41);

        feeMode = reader.getInt(28);

        setValues(fundName, price);

        // Fund accounts are queried only when the registry has none, so repeated code lookups do
        // not send that query again.
        if (app.tradeRegistry.ofAccountList.size() == 0) {
            requestAccountInfo();
        }

        // These two queries are queued on every fund-info reply, and the holding query uses the
        // fundCode just read.
        app.tradeAdapter.requestAssetSummary(0);
        TradeRequests.queryFundKeep(app.tradeAdapter, app.tradeRegistry, "", "", fundCode, 0); // the shares held (54)
    }


    /**
     * Mode 1 shows the account field for the current fundCode, while modes 0 and 2 show the
     * registry's getBankName(1) text. In both cases setKYZJ also updates the increaseAmount cap;
     * other modes change nothing.
     */
    private void refreshAvailableFunds() {
        if (mode == 1) {
            setKYZJ(app.tradeRegistry.getFundAccountField(fundCode));
        } else if (mode == 0 || mode == 2) {
            availableFundsText = app.tradeRegistry.getBankName(1);
            setKYZJ(availableFundsText);
        }
    }

    private void showEntrustSuccess(Message msg) {
        QueryResult reader = (QueryResult) msg.obj;
        reader.moveToFirst();
        // Column 10 of the reply's first row holds the number shown as 委托编号.
        String contractNumber = reader.getString(10);

        Logger.print("合同序号value=====" + contractNumber);
        String message = "委托编号：" + contractNumber;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("委托已发送")
                .setMessage(message)
                .setPositiveButton("确定", new OrderPlaceEmptyDialogListener(this))
                .create();
        dialog.show();
    }

    /**
     * Each mode installs its own pair of listener classes. For any other mode both listeners stay
     * null, and notifyCommit then does nothing.
     */
    public void setupListeners() {
        if (mode == 0) {
            setOnNetWorkListener(new OrderPlaceLayoutCodeWatcherListener(this));
            setOnButtonClickListener(new OrderPlaceQuickButton10Listener(this));
        } else if (mode == 1) {
            setOnNetWorkListener(new OrderPlaceLayoutCodeReceiver(this));
            setOnButtonClickListener(new OrderPlaceQuickButton11Listener(this));
        } else if (mode == 2) {
            setOnNetWorkListener(new OrderPlaceLayoutCodeListener(this));
            setOnButtonClickListener(new OrderPlaceQuickButton12Listener(this));
        }
    }

    void requestFundInfo(String code) {
        // The handler is handed to app before the query is sent.
        app.setTradeHandler(handler);
        TradeRequests.queryFundInfo(app.tradeAdapter, app.tradeRegistry, "", "", code, 0, 0);
    }

    /**
     * 提交委托
     */
    void submitEntrust(OrderPlaceLayout orderLayout, int mmlb) {
        // The code, amount and flag are read from orderLayout, while price, companyCode and
        // feeMode come from this layout's last fund-info reply. handleQueryResult therefore has to
        // run first, or those values are null and 0.
        String zqdm = orderLayout.getCode();
        String wtsl = orderLayout.getWTSL();
        String wtjg = price;
        int shbz = orderLayout.getSHBZ();

        Logger.print("基金代码zqdm=====" + zqdm);
        Logger.print("买卖类别mmlb=====" + mmlb);
        Logger.print("委托数量wtsl=====" + wtsl);
        Logger.print("委托价格wtjg=====" + wtjg);
        Logger.print("赎回标志shbz=====" + shbz);
        Logger.print("基金公司代码jjgsdm=====" + companyCode);
        Logger.print("收费方式sffs=====" + feeMode);
        submitToAccount(app.tradeRegistry, zqdm, mmlb, wtsl, wtjg, companyCode, feeMode, shbz);
    }

    private void submitToAccount(TradeData tradeData, String zqdm, int mmlb, String wtsl, String wtjg, String jjgsdm, int sffs, int shbz) {
        app.setTradeHandler(handler);
        // The fund account name is looked up in tradeData by the company code from the fund-info
        // reply.
        String jjzh = tradeData.getOfAccountName(jjgsdm);
        Logger.print("基金账号jjzh=" + jjzh);

        TradeRequests.submitFundOrder(app.tradeAdapter, tradeData, jjzh, zqdm, mmlb, wtsl, wtjg, jjgsdm, sffs, shbz);
    }

    private void requestAccountInfo() {
        app.setTradeHandler(handler);
        TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
    }


    private void showConfirmDialog(final OrderPlaceLayout layout, final int mmlb, final String title, String message) {
        // The dialog cannot be cancelled, so the user must choose 确定 or 取消. 确定 passes layout and
        // mmlb on to OrderPlaceConfirmListener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new OrderPlaceConfirmListener(this, layout, mmlb))
                .setNegativeButton("取消", new OrderPlaceDialogDismissListener(this))
                .create();
        dialog.show();
    }

    final void confirmSubmit(OrderPlaceLayout orderLayout, Button sender, int mmlb) {
        // Rejects an amount of zero or less and any code that is not exactly six characters, such
        // as "00001". A non-numeric amount makes getNumber throw before the check completes.
        if (orderLayout.getNumber() <= 0 || orderLayout.getCode().length() != 6) {
            ToastUtil.show(context, "基金代码或金额不正确！");
            return;
        }
        // The title and the first body line reuse sender's text.
        String title = "开放式基金" + sender.getText();
        StringBuffer sb = new StringBuffer();
        sb.append("委托类别：").append(sender.getText()).append("\n");
        sb.append("基金代码：").append(fundCode).append("\n");
        sb.append("基金名称：").append(fundName).append("\n");
        sb.append("申购金额：").append(orderLayout.getPrice()).append("\n");
        sb.append("\n").append("您确认委托吗？");
        showConfirmDialog(orderLayout, mmlb, title, sb.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reports every key as unhandled and skips LinearLayout's default key handling.
        return false;
    }

    /**
     * The code is set through setCode, so codeInput's text watcher receives it as an edit before
     * focus is cleared.
     */
    public void restoreCode(String code) {
        Logger.print("==============initFromKeep============, code = " + code);
        setCode(code);
        clearFocus();
    }

    /**
     * Each error callback calls this empty hook with false; a subclass can override it.
     */
    protected void setLoading(boolean state) {
    }

    public void onErrorMessage(Message msg) {
        Logger.debug(TAG, "proc_MSG_RET_ERROR");
        setLoading(false);

        // msg.obj must be a String here, and empty text shows no dialog.
        String message = (String) msg.obj;
        if (message.length() > 0) {
            DialogHelper.showMessage(context, "提示", message);
        }
    }


    /**
     * The timeout, lock and disconnect dialogs differ only in their string resources and
     * positive-button listeners. Only the disconnect dialog cannot be cancelled.
     */
    public void onTimeout(Message msg) {
        Logger.debug(TAG, "proc_MSG_TIMEOUT");
        setLoading(false);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new OrderPlaceRefreshDialogListener(this))
                .create();
        dialog.show();
    }


    public void onLock(Message msg) {
        Logger.debug(TAG, "proc_MSG_LOCK");
        setLoading(false);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new OrderPlaceRetryDialogListener(this))
                .create();
        dialog.show();

    }

    public void onDisconnect(Message msg) {
        Logger.debug(TAG, "proc_MSG_DISCONNECT");
        setLoading(false);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false)
                .setPositiveButton("确定", new OrderPlaceDismissRefreshListener(this))
                .create();
        dialog.show();
    }

}
