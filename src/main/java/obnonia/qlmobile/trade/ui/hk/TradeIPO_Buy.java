/*
 * Implements a form for applying for a new-share subscription, or changing an existing one. After
 * inflation it finds its child views once and attaches listeners and text watchers built around
 * this view. Requests go through the shared app.tradeAdapter, and the replies reach resultHandler;
 * the handle methods then act on the message's arg1 and obj. The detail reply fills the form and
 * chains to a money query, and the money reply fills the balance and opens a
 * TradeIPOBuyListWindow. The setValue_ methods keep quantity, amount, financing amount and
 * financing ratio consistent, detaching the watchers while they write.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.DecimalFormat;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.BankItem;
import obnonia.qlmobile.trade.ui.TradeScrollView_Base;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeIPO_Buy extends TradeScrollView_Base {
    public static final String logTag = TradeIPO_Buy.class.getSimpleName();
    public AdapterView.OnItemSelectedListener styleSelectedListener;
    public String priceForType0;
    public String priceForType1;
    public android.view.View.OnClickListener resetListener;
    public android.view.View.OnClickListener commitListener;
    public String ratioText;
    public Button moreNameButton;
    public Button resetButton;
    public EditText financingRatioEdit;
    public ImageButton moreSgslButton;
    public Button commitButton;
    public EditText codeEdit;
    public Spinner styleSpinner;
    /**
     * Index of the selected style; 1 turns on the financing arithmetic in the setValue_ methods
     * and picks ratioText and priceForType1 when the detail reply is applied.
     */
    public int mode;
    public TextWatcher financingWatcher;
    public String orderNo;
    public EditText financingAmountEdit;
    public EditText nameEdit;
    public EditText tradeFlagEdit;
    public TextWatcher financingRatioWatcher;
    public EditText feeEdit;
    public EditText priceEdit;
    public EditText quantityEdit;
    public EditText amountEdit;
    public EditText balanceEdit;
    public EditText maxCountEdit;
    public EditText validCountEdit;
    public EditText advanceAmountEdit;
    public TextWatcher sgslWatcher;
    public android.view.View.OnClickListener moreNameListener;
    public android.view.View.OnClickListener moreSgslListener;
    public int marketType;
    /**
     * True when the form edits an applied order. It stops the detail reply from overwriting the
     * code and financing fields, and it picks the confirm dialog title.
     */
    public boolean isModify;
    Handler resultHandler;
    /**
     * Set by sendRequest, sendModifyRequest and sendRequestDetail. Each reply or failure handler
     * clears it, and the failure handlers hide the progress only when it was set.
     */
    protected boolean requesting;
    TradeIPO_Buy thisView;
    /**
     * Window opened after the money reply. setValue_SGSL reads its list.list1.sgRate as the
     * per-unit amount, and setValue_SGSL and setValue_YJKE do nothing while it or its list is
     * null.
     */
    TradeIPOBuyListWindow balanceQuery;
    AlertDialog alertDialog, confirmDialog, riskDialog;
    private TradeIPO_Buy_Gallery gallery;

    public TradeIPO_Buy(Context context) {
        super(context);
        isModify = false;
        mode = 0;
        requesting = false;
        // Both constructors give the same start state, so a view built from XML and one built in
        // code begin as a new application in style 0.
        resultHandler = new TradeIPOBuyMessageHandler(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public TradeIPO_Buy(Context context, AttributeSet attrs) {
        super(context, attrs);
        isModify = false;
        mode = 0;
        requesting = false;
        resultHandler = new TradeIPOBuyMessageHandler(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.verbose(logTag, "onFinishInflate");

        // Listeners must exist before bindViews runs, because bindViews attaches the listener and
        // watcher fields; reversed, every setOnClickListener and addTextChangedListener call would
        // receive null.
        createListeners();
        bindViews();
    }

    /**
     * Each lookup is guarded by a null check. A repeated call therefore neither looks the views up
     * again nor adds a watcher a second time, which would make it fire twice per edit.
     */
    public void bindViews() {
        thisView = this;

        // Cache views.
        if ((codeEdit == null) && (nameEdit == null)) {
            codeEdit = (EditText) findViewById(R.id.txt_code);
            nameEdit = (EditText) findViewById(R.id.txt_name);
        }

        // The two buttons are checked as a pair, so they are looked up and wired together or not
        // at all.
        if ((moreNameButton == null) && (moreSgslButton == null)) {
            moreNameButton = (Button) findViewById(R.id.btn_more_name);
            moreNameButton.setOnClickListener(moreNameListener);

            moreSgslButton = (ImageButton) findViewById(R.id.btn_more_sgsl);
            moreSgslButton.setOnClickListener(moreSgslListener);
        }

        // For this app.qsdm value the financing row is hidden and the spinner uses a separate
        // style array.
        if (app.qsdm == 110) {
            TableRow tr = (TableRow) findViewById(R.id.tr_rzzs_rzbl);
            tr.setVisibility(View.GONE);
        }

        if (tradeFlagEdit == null) {
            tradeFlagEdit = (EditText) findViewById(R.id.txt_jybz);
        }

        if (financingAmountEdit == null) {
            financingAmountEdit = (EditText) findViewById(R.id.txt_rzzs);
            // With app.ipoEditRzEnabled off, the financing fields start disabled;
            // setFinancingEnabled can still change them later.
            if (!app.ipoEditRzEnabled) {
                financingAmountEdit.setEnabled(false);
            }
            financingAmountEdit.addTextChangedListener(financingWatcher);
        }

        if (financingRatioEdit == null) {
            financingRatioEdit = (EditText) findViewById(R.id.txt_rzbl);
            if (!app.ipoEditRzEnabled) {
                financingRatioEdit.setEnabled(false);
            }
            financingRatioEdit.addTextChangedListener(financingRatioWatcher);
        }

        if (feeEdit == null) {
            feeEdit = (EditText) findViewById(R.id.txt_sgfy);
        }

        if (priceEdit == null) {
            priceEdit = (EditText) findViewById(R.id.txt_sgjg);
        }

        if (quantityEdit == null) {
            quantityEdit = (EditText) findViewById(R.id.txt_sgsl);
            // Quantity cannot be typed; setValue_SGSL fills it, and sgslWatcher sees only those
            // writes that happen while it is attached.
            quantityEdit.setEnabled(false);
            quantityEdit.addTextChangedListener(sgslWatcher);
        }

        if (amountEdit == null) {
            amountEdit = (EditText) findViewById(R.id.txt_sgje);
        }

        if (balanceEdit == null) {
            balanceEdit = (EditText) findViewById(R.id.txt_zjye);
        }

        if (maxCountEdit == null) {
            maxCountEdit = (EditText) findViewById(R.id.txt_zdks);
        }

        if (validCountEdit == null) {
            validCountEdit = (EditText) findViewById(R.id.txt_yxbs);
        }

        if (app.qsdm == 106) {
            findViewById(R.id.row_yjke).setVisibility(View.VISIBLE);
        }

        if (advanceAmountEdit == null) {
            advanceAmountEdit = (EditText) findViewById(R.id.txt_yjke);
        }

        if (styleSpinner == null) {
            styleSpinner = (Spinner) findViewById(R.id.spn_style);
            // Create an ArrayAdapter using the string array and a default
            // spinner
            // layout
            ArrayAdapter<CharSequence> adapter = null;
            if (app.qsdm == 110) {
                adapter = ArrayAdapter.createFromResource(context,
                        R.array.trade_ipo_buy_style_for_zhaoyin, android.R.layout.simple_spinner_item);
            } else {
                adapter = ArrayAdapter.createFromResource(context, R.array.trade_ipo_buy_style,
                        android.R.layout.simple_spinner_item);
            }
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            styleSpinner.setAdapter(adapter);
            // The selection listener is attached before setSelection(0), so the listener is
            // already in place when the initial selection is made.
            styleSpinner.setOnItemSelectedListener(styleSelectedListener);
            styleSpinner.setSelection(0);
        }

        if ((commitButton == null) && (resetButton == null)) {
            commitButton = (Button) findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(commitListener);
            commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);

            resetButton = (Button) findViewById(R.id.btn_reset);
            resetButton.setOnClickListener(resetListener);
        }
    }

    public void createListeners() {
        moreNameListener = new TradeIPOBuyToastClickListener(this);
        moreSgslListener = new TradeIPOBuySubmitClickListener(this);
        styleSelectedListener = new TradeIPOBuyTypeSelectedListener(this);
        commitListener = new TradeIPOBuyRiskClickListener(this);
        resetListener = new TradeIPOBuyRefreshClickListener(this);
        sgslWatcher = new TradeIPOBuySgslTextWatcher(this);
        financingWatcher = new TradeIPOBuyRzzsTextWatcher(this);
        financingRatioWatcher = new TradeIPOBuyRzblTextWatcher(this);
    }

    /**
     * Does nothing unless both financing fields have been bound. It toggles enabled state and both
     * kinds of focusability together, so a disabled field cannot take focus by touch.
     */
    protected void setFinancingEnabled(boolean enable) {
        if ((financingAmountEdit != null) && (financingRatioEdit != null)) {
            financingAmountEdit.setEnabled(enable);
            financingAmountEdit.setFocusable(enable);
            financingAmountEdit.setFocusableInTouchMode(enable);
            financingRatioEdit.setEnabled(enable);
            financingRatioEdit.setFocusable(enable);
            financingRatioEdit.setFocusableInTouchMode(enable);
        }
    }

    /**
     * The watchers stay attached here, so each setText("") is also reported to sgslWatcher,
     * financingWatcher and financingRatioWatcher. After that the style goes back to index 0 and
     * financing is disabled.
     */
    protected void clearInputs() {
        codeEdit.setText("");
        nameEdit.setText("");
        tradeFlagEdit.setText("");
        financingAmountEdit.setText("");
        financingRatioEdit.setText("");
        feeEdit.setText("");
        priceEdit.setText("");
        amountEdit.setText("");
        quantityEdit.setText("");
        balanceEdit.setText("");
        maxCountEdit.setText("");
        validCountEdit.setText("");
        advanceAmountEdit.setText("");

        styleSpinner.setSelection(0);
        setFinancingEnabled(false);
    }

    /**
     * Only the first failing check is reported: quantity is checked only once the code has at
     * least 5 characters. For example, code "00700" with quantity "0", "-5", "" or "abc" fails on
     * quantity, and focus moves to the failing field.
     */
    protected boolean validateInput() {
        // Validate inputs.
        boolean flag = true;

        String code = codeEdit.getText().toString();
        if (code.length() < 5) {
            flag = false;
            Logger.error(logTag, "SendRequest->zqdm<5");
            ToastUtil.show(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
        } else {
            // 这里是检查交易数量
            String s = quantityEdit.getText().toString();
            try {
                // Long.valueOf throws on text that is not a whole number, such as "10.5", and that
                // case lands in the catch below with the same message.
                if ((s.length() <= 0) || (Long.valueOf(s) <= 0)) {
                    flag = false;
                    Logger.error(logTag, "validateInput->val<=0");
                    ToastUtil.show(context, "数量不正确！");
                    quantityEdit.requestFocusFromTouch();
                }
            } catch (NumberFormatException e) {
                flag = false;
                Logger.error(logTag, "validateInput->NumberFormatException");
                e.printStackTrace();
                ToastUtil.show(context, "数量不正确！");
                quantityEdit.requestFocusFromTouch();
            }
        }

        return flag;
    }

    /**
     * Mode 0 is sent as 1 and any other mode as 2. requesting is set first so the reply handler
     * can clear it. The handler is re-set on every call because app.tradeAdapter is shared.
     */
    public void sendRequest() {
        Logger.debug(logTag, "SendRequest");
        // validateInput is not called here. The eight values go out as the text in the fields, in
        // the order code, type, financing amount, financing ratio, quantity, amount, fee, advance
        // amount.
        requesting = true;
        showProgress();
        // Send request.
        app.tradeAdapter.setHandler(resultHandler);
        app.tradeAdapter.sendIpoBuy(codeEdit.getText().toString(), (mode == 0) ? 1 : 2,
                financingAmountEdit.getText().toString(), financingRatioEdit.getText().toString(), quantityEdit
                        .getText().toString(), amountEdit.getText().toString(), feeEdit.getText().toString(),
                advanceAmountEdit.getText().toString());
    }

    /**
     * Same as sendRequest, but orderNo, which initFromAppliedList stores, comes first, and the
     * call is sendIpoModify.
     */
    public void sendModifyRequest() {
        Logger.debug(logTag, "SendRequest");
        requesting = true;
        showProgress();
        // Send request.
        app.tradeAdapter.setHandler(resultHandler);
        app.tradeAdapter.sendIpoModify(orderNo, codeEdit.getText().toString(), (mode == 0) ? 1 : 2,
                financingAmountEdit.getText().toString(),
                financingRatioEdit.getText().toString(), quantityEdit.getText().toString(), amountEdit.getText()
                        .toString(), feeEdit.getText().toString(), advanceAmountEdit.getText().toString());
    }

    /**
     * The reply is handled in the 161 branch of handleUpdateData. That branch fills the form and
     * calls sendRequestMoney, leaving the progress shown until the money reply arrives.
     */
    public void sendRequestDetail(String zqdm) {
        Logger.debug(logTag, "sendRequestDetail--->zqdm = " + zqdm);
        requesting = true;
        showProgress();
        // Send request.
        app.tradeAdapter.setHandler(resultHandler);
        app.tradeAdapter.requestQuery(146, 161, 0, 0, 8, 0, zqdm, "");
    }

    /**
     * Neither sets requesting nor shows progress. It runs only as the second step after a detail
     * reply, while the detail's progress is still shown.
     */
    public void sendRequestMoney() {
        Logger.debug(logTag, "sendRequestMoney");
        // Send request.
        app.tradeAdapter.setHandler(resultHandler);
        app.tradeAdapter.requestAssetSummary(0);
    }

    /**
     * Null or empty codes are ignored. The form is cleared and isModify reset before the detail
     * request, so the 161 reply fills the code and financing fields into an empty form.
     */
    public void initFromAppliableList(String zqdm) {
        if ((zqdm != null) && (zqdm.length() > 0)) {
            Logger.debug(logTag, "initFromAppliableList");
            isModify = false;
            commitButton.setText("申  购");
            clearInputs();
            sendRequestDetail(zqdm);
        }
    }

    /**
     * The order's own values are written right after the asynchronous detail request is sent.
     * isModify is set first so that, when the 161 reply arrives, it fills only name, flag, counts,
     * price and fee and keeps these values.
     */
    public void initFromAppliedList(String orderNo, String zqdm, int gplb, String rzzs, String rzbl, String zqsl,
            String sgje) {
        if ((zqdm != null) && (zqdm.length() > 0)) {
            Logger.debug(logTag, "initFromAppliableList");
            isModify = true;
            commitButton.setText("改  单");
            sendRequestDetail(zqdm);

            // gplb is one-based: 1 selects index 0 and 2 selects index 1.
            styleSpinner.setSelection(gplb - 1);

            // Stored for sendModifyRequest, which sends it as the first argument.
            this.orderNo = orderNo;
            Logger.debug(logTag, "initFromAppliedList--->1 rzbl = " + rzbl + ", ui = "
                    + financingRatioEdit.getText().toString());
            codeEdit.setText(zqdm);
            // The watchers are still attached, so these writes are also reported to
            // financingWatcher, financingRatioWatcher and sgslWatcher.
            financingAmountEdit.setText(rzzs);
            Logger.debug(logTag, "initFromAppliedList--->2 rzbl = " + rzbl + ", ui = "
                    + financingRatioEdit.getText().toString());
            financingRatioEdit.setText(rzbl);
            Logger.debug(logTag, "initFromAppliedList--->3 rzbl = " + rzbl + ", ui = "
                    + financingRatioEdit.getText().toString());
            quantityEdit.setText(zqsl);
            amountEdit.setText(sgje);
            Logger.debug(logTag, "initFromAppliedList--->4 rzbl = " + rzbl + ", ui = "
                    + financingRatioEdit.getText().toString());
        }
    }

    /**
     * Dispatches on msg.arg1: 165 is logged as the buy reply (166 the change's), 161 as the detail reply and 2 as the
     * money query. requesting is cleared for any of them.
     */
    protected void handleUpdateData(Message msg) {
        Logger.debug(logTag, "proc_MSG_UPDATE_DATA");
        if (requesting) {
            requesting = false;
        }

        if (msg.arg1 == 165 || msg.arg1 == 166) {
            Logger.debug(logTag, "proc_MSG_UPDATE_DATA--->Func_IPO_Buy_NewStock");
            hideProgress();
            QueryResult qs = (QueryResult) msg.obj;
            // The first row of the reply is read.
            qs.moveToFirst();

            // For this app.qsdm value the success dialog has only a title; other values also show
            // column 10 of the reply.
            if (app.qsdm == 109) {
                // 该券商只弹出对话框，不显示合同序号
                alertDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("申购成功")
                        .setPositiveButton("确定", new TradeIPOBuyDialogNoOpListenerA(this)).create();
                alertDialog.show();
            } else {
                String msgStr = "合同序号：\n" + qs.getString(10);
                alertDialog = new AlertDialog.Builder(app.mainTabHost).setTitle("申购成功").setMessage(msgStr)
                        .setPositiveButton("确定", new TradeIPOBuyDialogNoOpListenerB(this)).create();
                alertDialog.show();
            }
            // The form is cleared after a successful buy or change, leaving it empty for the next
            // entry.
            clearInputs();
        } else if (msg.arg1 == 161) {
            // Progress is not hidden here, because sendRequestMoney at the end of this branch
            // keeps the request chain running.
            Logger.debug(logTag, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_DetailInfo");
            QueryResult qs = (QueryResult) msg.obj;
            qs.moveToFirst();

            Logger.debug(logTag, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_DetailInfo--->1 ui = "
                    + financingRatioEdit.getText().toString());
            String value = new String();
            // 改单时代码和融资数据已由调用方填入，不再覆盖
            if (!isModify) {
                value = qs.getString(8);
                codeEdit.setText(value);
                value = qs.getString(41);
                financingAmountEdit.setText(value);
                // The ratio is kept in ratioText even when it is not shown, so it is available
                // outside this branch; the field shows it only in style 1.
                ratioText = qs.getString(30);
                financingRatioEdit.setText((mode == 1) ? ratioText : "");
            }

            value = qs.getString(9);
            nameEdit.setText(value);
            value = qs.getString(15);
            tradeFlagEdit.setText(value);
            value = qs.getString(39);
            maxCountEdit.setText(value);
            value = qs.getString(53);
            validCountEdit.setText(value);
            value = qs.getString(23);
            priceEdit.setText(value);
            // Both fee values are kept, and the fee field shows the one that matches the current
            // style: style 1 uses column 24, any other style column 26.
            priceForType1 = qs.getString(24);
            priceForType0 = qs.getString(26);
            feeEdit.setText((mode == 1) ? priceForType1 : priceForType0);
            Logger.debug(logTag, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_DetailInfo--->2 ui = "
                    + financingRatioEdit.getText().toString());

            // Kept for the money reply, which looks up the bank entry by this id.
            marketType = qs.getInt(6);
            sendRequestMoney();
        } else if (msg.arg1 == 2) {
            Logger.debug(logTag, "proc_MSG_UPDATE_DATA--->Func_QueryMoney");
            hideProgress();
            QueryResult qs = (QueryResult) msg.obj;
            qs.moveToFirst();

            // If no entry matches marketType, the entry with id 4 is tried; if that is missing
            // too, the balance field is left as it was.
            BankItem bi = app.tradeRegistry.findBankById(marketType);
            if (bi == null) {
                bi = app.tradeRegistry.findBankById(4);
            }
            if (bi != null) {
                // The usable balance is preferred and the plain balance used only when the usable
                // one is null or empty.
                if ((bi.usableBalance != null) && (bi.usableBalance.length() > 0)) {
                    balanceEdit.setText(bi.usableBalance);
                } else {
                    balanceEdit.setText(bi.balance);
                }
            }
            // The list window is opened for the current code as the last step of the detail, money
            // chain.
            balanceQuery = TradeIPOBuyListWindow.getInstance(app, context, null, thisView,
                    codeEdit.getText().toString());
        }
    }

    protected void handleRetError(Message msg) {
        Logger.debug(logTag, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + (String) msg.obj);
        if (requesting) {
            requesting = false;
            hideProgress();
        }

        // An empty error text opens no dialog and is only logged.
        String err = (String) msg.obj;
        if (err.length() > 0) {
            DialogHelper.showMessage(context, "提示", err);
        } else {
            Logger.error(logTag, "err.length()==" + err.length());
        }

        // When the money query fails, the list window is still opened, as in the success path of
        // the 2 branch.
        if (msg.arg1 == 2) {
            balanceQuery = TradeIPOBuyListWindow.getInstance(app, context, null, thisView,
                    codeEdit.getText().toString());
        }
    }

    protected void handleTimeout(Message msg) {
        Logger.debug(logTag, "proc_MSG_TIMEOUT");
        if (requesting) {
            requesting = false;
            hideProgress();
        }
        stopRefresh();

        // The dialog is built only while the host activity is not finishing, since Android cannot
        // show a dialog for an activity that is going away.
        if (!app.mainTabHost.isFinishing()) {
            // Create and show the dialog.
            new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_timeout_title)
                    .setMessage(R.string.trade_timeout_msg)
                    .setPositiveButton("确定", new TradeIPOBuyDialogDismissListenerA(this)).create()
                    .show();
        }
    }

    protected void handleLock(Message msg) {
        Logger.debug(logTag, "proc_MSG_LOCK");
        if (requesting) {
            requesting = false;
            hideProgress();
        }
        // As in handleTimeout, requesting and progress are cleared and refreshing stops before the
        // dialog is shown.
        stopRefresh();

        if (!app.mainTabHost.isFinishing()) {
            // Create and show the dialog.
            new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_lock_title)
                    .setMessage(R.string.trade_lock_msg)
                    .setPositiveButton("确定", new TradeIPOBuyDialogDismissListenerB(this)).create()
                    .show();
        }
    }

    protected void handleDisconnect(Message msg) {
        Logger.debug(logTag, "proc_MSG_DISCONNECT");
        if (requesting) {
            requesting = false;
            hideProgress();
        }
        stopRefresh();

        if (!app.mainTabHost.isFinishing()) {
            // Create and show the dialog.
            new AlertDialog.Builder(app.mainTabHost).setTitle(R.string.trade_disconnect_title)
                    .setMessage(R.string.trade_disconnect_msg).setCancelable(false)
                    .setPositiveButton("确定", new TradeIPOBuyDialogDismissListenerC(this)).create()
                    .show();
        }
    }

    public void setHost(TradeIPO_Buy_Gallery host) {
        gallery = host;
    }

    /**
     * Ignored until the list window and its list exist.
     */
    public void setValue_YJKE(String yjke) {
        if ((balanceQuery != null) && (balanceQuery.list != null)) {
            advanceAmountEdit.setText(yjke);
        }
    }

    public void setValue_SGSL(String sl) {
        if ((balanceQuery != null) && (balanceQuery.list != null)) {
            // The watchers are detached so these programmatic writes are not reported to them.
            // Every return path below attaches them again, in the same mode-dependent way.
            quantityEdit.removeTextChangedListener(sgslWatcher);
            if (mode == 1) {
                financingAmountEdit.removeTextChangedListener(financingWatcher);
            }
            float rate = balanceQuery.list.list1.sgRate;
            Logger.debug(logTag, "setValue_SGSL--->sl = " + sl + ", rate = " + rate);
            quantityEdit.setText(sl);

            // With a zero rate the quantity is set but the amount and financing fields are left
            // unchanged.
            if (rate == 0) {
                Logger.error(logTag, "setValue_SGSL--->rate==0");
                quantityEdit.addTextChangedListener(sgslWatcher);
                if (mode == 1) {
                    financingAmountEdit.addTextChangedListener(financingWatcher);
                }
                return;
            }

            // 申购金额
            float sgje = 0f;
            try {
                // Amount is quantity times rate with three decimals: sl "1000" and rate 2.5 give
                // "2500.000". A quantity that is not a whole number, such as "10.5", makes
                // parseInt throw, and the amount becomes "0".
                sgje = Integer.parseInt(sl) * rate;
                Logger.debug("TAG", " --- sgje = " + String.format("%.3f", sgje));
                Logger.debug("TAG", " --- sgje = " + sgje);
                amountEdit.setText(String.format("%.3f", sgje));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "setValue_SGSL");
                amountEdit.setText("0");
                quantityEdit.addTextChangedListener(sgslWatcher);
                if (mode == 1) {
                    financingAmountEdit.addTextChangedListener(financingWatcher);
                }
                return;
            }

            if (mode == 1) {
                // 申购比例（融资比例）
                String str_rzbl = financingRatioEdit.getText().toString();
                // With no ratio entered, the amount is updated but the financing amount is left as
                // it was.
                if (str_rzbl.length() <= 0) {
                    quantityEdit.addTextChangedListener(sgslWatcher);
                    financingAmountEdit.addTextChangedListener(financingWatcher);
                    return;
                }

                Logger.debug(logTag, "setValue_SGSL--->rzbl = " + str_rzbl);
                float rzbl = 0f;
                try {
                    rzbl = Float.parseFloat(str_rzbl);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(logTag, "setValue_SGSL 2");
                    quantityEdit.addTextChangedListener(sgslWatcher);
                    financingAmountEdit.addTextChangedListener(financingWatcher);
                    return;
                }

                // Financing amount is amount times ratio percent: 2500 with ratio "90" gives 2500
                // × 0.9 = "2250.000".
                String rzzs = FormatString(String.valueOf(sgje * (rzbl / 100f)));
                financingAmountEdit.setText(rzzs);
            }

            quantityEdit.addTextChangedListener(sgslWatcher);
            if (mode == 1) {
                financingAmountEdit.addTextChangedListener(financingWatcher);
            }

        }
    }

    /**
     * Only style 1 with a non-empty ratio and a non-empty amount computes anything. Both financing
     * watchers are detached around the write and attached again on every exit.
     */
    public void setValue_RZBL(String rzbl) {
        if ((mode == 1) && (rzbl.length() > 0)) {
            String sgje = amountEdit.getText().toString();

            if (sgje.length() > 0) {
                financingRatioEdit.removeTextChangedListener(financingRatioWatcher);
                financingAmountEdit.removeTextChangedListener(financingWatcher);
                Logger.debug(logTag, "setValue_RZBL--->rzbl = " + rzbl + ", sgje = " + sgje);
                String rzzs = null;
                float ratio = 0f;
                float amount = 0f;
                try {
                    ratio = Float.parseFloat(rzbl) / 100f;
                    amount = Float.parseFloat(sgje);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(logTag, "setValue_RZBL");
                    financingRatioEdit.addTextChangedListener(financingRatioWatcher);
                    financingAmountEdit.addTextChangedListener(financingWatcher);
                    return;
                }

                // Financing amount = amount × ratio ÷ 100: ratio "50" and amount "2000.000" give
                // "1000.000".
                rzzs = FormatString(String.valueOf(amount * ratio));
                financingAmountEdit.setText(rzzs);

                financingRatioEdit.addTextChangedListener(financingRatioWatcher);
                financingAmountEdit.addTextChangedListener(financingWatcher);
            }
        }
    }

    /**
     * The inverse of setValue_RZBL. It computes the ratio from a financing amount under the same
     * conditions, with the same watcher handling.
     */
    public void setValue_RZZS(String rzzs) {
        if ((mode == 1) && (rzzs.length() > 0)) {
            String sgje = amountEdit.getText().toString();

            if (sgje.length() > 0) {
                financingRatioEdit.removeTextChangedListener(financingRatioWatcher);
                financingAmountEdit.removeTextChangedListener(financingWatcher);
                Logger.debug(logTag, "setValue_RZZS--->rzzs = " + rzzs + ", sgje = " + sgje);
                String rzbl = null;
                float money = 0f;
                float amount = 0f;
                try {
                    money = Float.parseFloat(rzzs);
                    amount = Float.parseFloat(sgje);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(logTag, "setValue_RZZS");
                    financingRatioEdit.addTextChangedListener(financingRatioWatcher);
                    financingAmountEdit.addTextChangedListener(financingWatcher);
                    return;
                }

                // Ratio = financing amount ÷ amount × 100: "1000" against "2000.000" gives
                // "50.000".
                rzbl = FormatString(String.valueOf((money / amount) * 100));
                financingRatioEdit.setText(rzbl);

                financingRatioEdit.addTextChangedListener(financingRatioWatcher);
                financingAmountEdit.addTextChangedListener(financingWatcher);
            }
        }
    }

    /**
     * Takes the amount directly, instead of computing it from quantity times rate as setValue_SGSL
     * does, and then recomputes the financing amount in style 1 in the same way.
     */
    public void setValue_SGJE(String sgje) {
        quantityEdit.removeTextChangedListener(sgslWatcher);
        if (mode == 1) {
            financingAmountEdit.removeTextChangedListener(financingWatcher);
        }
        float rate = balanceQuery.list.list1.sgRate;
        Logger.debug(logTag, "setValue_SGSL--->sl = " + sgje + ", rate = " + rate);

        // 申购金额
        float sgje_f = 0f;
        try {
            // The amount field is written only after the text parses, so an unparsable value
            // leaves "0" in it.
            sgje_f = Float.parseFloat(sgje);
            amountEdit.setText(sgje);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "setValue_SGJE");
            amountEdit.setText("0");
            quantityEdit.addTextChangedListener(sgslWatcher);
            if (mode == 1) {
                financingAmountEdit.addTextChangedListener(financingWatcher);
            }
            return;
        }

        if (mode == 1) {
            // 申购比例（融资比例）
            String str_rzbl = financingRatioEdit.getText().toString();
            if (str_rzbl.length() <= 0) {
                quantityEdit.addTextChangedListener(sgslWatcher);
                financingAmountEdit.addTextChangedListener(financingWatcher);
                return;
            }

            Logger.debug(logTag, "setValue_SGJE--->rzbl = " + str_rzbl);
            float rzbl = 0f;
            try {
                rzbl = Float.parseFloat(str_rzbl);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "setValue_SGJE 2");
                quantityEdit.addTextChangedListener(sgslWatcher);
                financingAmountEdit.addTextChangedListener(financingWatcher);
                return;
            }

            // Same formula as in setValue_SGSL: amount "3000" with ratio "80" gives "2400.000".
            String rzzs = FormatString(String.valueOf(sgje_f * (rzbl / 100f)));
            financingAmountEdit.setText(rzzs);
        }
        quantityEdit.addTextChangedListener(sgslWatcher);
        if (mode == 1) {
            financingAmountEdit.addTextChangedListener(financingWatcher);
        }

    }

    /**
     * Returns the value with exactly three decimals, for example "1234.5" becomes "1234.500". Null
     * or empty input returns null, and unparsable input returns "0.000". Since parseFloat accepts
     * exponent form, a product that String.valueOf renders as "1.0E7" still comes out as
     * "10000000.000".
     */
    public String FormatString(String str) {
        Logger.debug(logTag, "FormatString--->str = " + str);
        String ret = null;

        if ((str != null) && (str.length() > 0)) {
            float val = 0f;
            try {
                val = Float.parseFloat(str);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "FormatString");
                return "0.000";
            }
            ret = (new DecimalFormat("0.000")).format(val);
        }
        return ret;
    }

    /**
     * The style label is taken from trade_ipo_buy_style at index mode. The confirm button goes to
     * TradeIPOBuyConfirmListener, and cancel to a listener built around this view.
     */
    protected void showConfirmDialog() {
        String msgStr = new String();

        msgStr = "证券代码：" + codeEdit.getText().toString() + "\n";
        msgStr += "证券名称：" + nameEdit.getText().toString() + "\n";
        msgStr += "申购数量：" + quantityEdit.getText().toString() + "\n";
        msgStr += "申购类别："
                + getResources().getStringArray(R.array.trade_ipo_buy_style)[mode] + "\n";
        // Create and show the dialog.
        String title = new String();
        // isModify selects the change-confirmation title; otherwise the subscription-confirmation
        // title is used.
        if (isModify) {
            title = "改单确认";
        } else {
            title = "申购确认";
        }
        confirmDialog = new AlertDialog.Builder(app.mainTabHost).setTitle(title).setMessage(msgStr)
                .setPositiveButton("确定", new TradeIPOBuyConfirmListener(this))
                .setNegativeButton("取消", new TradeIPOBuyDialogNoOpListener(this)).create();
        confirmDialog.show();
    }
}
