/*
 * Builds and drives a fund account opening form inside a LinearLayout that holds two panels: a
 * text panel with a commit button and a register panel with the input fields and spinners. The
 * constructor runs initView, which copies the fund and type lists from the app's OpenAccountConfig
 * into name and code arrays, binds both panels, fills the register fields from app.tradeRegistry
 * and shows the text panel. Requests go out through TradeRequests after
 * app.setTradeHandler(handler), so replies come back to this view. dispatchMessage then sends
 * status 200 replies to handlers chosen by arg1: one fills fundItems and asks for the account
 * list, one filters fundItems into filteredCompanies, and one reads the new account number and
 * shows a success dialog.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.CertItem;
import obnonia.qlmobile.config.GenderItem;
import obnonia.qlmobile.config.OpenAccountConfig;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.OpenFundAccountInfo;
import obnonia.qlmobile.trade.model.TradeRequests;
import obnonia.qlmobile.ui.DialogHelper;

public class Layout_Fund_KH extends LinearLayout  {
    public static final String TAG = Layout_Fund_KH.class.getSimpleName();

    private EditText accountNameEdit;
    private EditText accountCodeEdit;
    EditText customerNameEdit;
    private Spinner certTypeSpinner;
    Spinner fundSpinner;
    EditText postcodeEdit;
    private Spinner companySpinner;
    private EditText addressEdit;
    private EditText phoneEdit ;
    private EditText zipEdit;
    private EditText emailEdit;
    private Spinner typeSpinner;
    private EditText birthdayEdit ;
    private EditText bankAccountEdit;
    private EditText bankNameEdit ;
    private EditText remarkEdit;
    private Spinner flagSpinner;


    /**
     * Only one of these two panels sits in containerLayout at a time; showFormPage and
     * showRegisterPage swap them.
     */
    private View textPanel;
    private View registerPanel ;

    private LinearLayout containerLayout;
    private Button commitButton;
    private Button resetButton;
    private Button registerButton ;

    /**
     * Used when textPanel is added to containerLayout; initView sets its top margin to 0.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    protected QLMobile app;
    protected Context context;
    protected View contentView;
    /**
     * Created in the field initializer, so the handler already exists before initView or any
     * request runs.
     */
    protected Handler handler = new KhMessageHandler(this);



    public Layout_Fund_KH(Context context) {
        super(context);
        // app and context are set before initView because loading the lists and inflating the
        // panels both read them.
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

     public Layout_Fund_KH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order of steps matters: the lists must be loaded before bindViews, which builds spinner
     * adapters from them, and bindViews must run before showFormPage, which needs containerLayout.
     */
    private void initView() {
        Logger.info(TAG, "initView");
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The null check means the content layout is inflated and added only once per instance.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.shiji_openaccount, null);
            addView(contentView);

            // addView gave contentView default layout params, so getLayoutParams returns an object
            // that can be changed here.
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(params);
        }
        loadFundLists();
        bindViews();
        showFormPage();
        this.layoutParams.topMargin =0;
        onViewReady();
        onAfterInit();
    }

    /**
     * Fills parallel arrays, so index i in fundNames and fundCodes (and in typeNames and
     * typeCodes) comes from the same CertItem. For example, two fund items give two-element
     * arrays, with names[1] and codes[1] taken from item 1. An empty list gives zero-length
     * arrays.
     */
    protected void loadFundLists() {
        this.openAccountData = app.rightsManager.getOpenAccountConfig();
        int num = openAccountData.fundItems.size();
        this.fundNames = new String[num];
        this.fundCodes = new String[num];
        for (int i = 0; i < num; i++) {
            CertItem certItem = openAccountData.fundItems.get(i);
            this.fundNames[i] = certItem.name;
            this.fundCodes[i] = certItem.code;
        }
         num = openAccountData.typeItems.size();
        this.typeNames = new String[num];
        this.typeCodes = new String[num];
        for (int i = 0; i < num; i++) {
            CertItem certItem = openAccountData.typeItems.get(i);
            this.typeNames[i] = certItem.name;
            this.typeCodes[i] = certItem.code;
        }
    }

    protected void onViewReady() {
    }

    protected void onAfterInit() {
    }

     /**
      * Only what == 200 is handled here. Other statuses, and any arg1 other than 58, 60 or 61, are
      * ignored.
      */
     protected void dispatchMessage(Message message) {
        switch (message.what) {
            case 200:
                switch (message.arg1) {
                    case 58:
                        onCompanyList(message);
                    break;
                     case 60:
                         // fundItems is filled first. onCompanyList later filters it against the
                         // account list, so it has nothing to show until this has run.
                         onAccountItems(message);
                         requestAccountInfo();
                         break;
                    case 61:
                        onOpenAccountResult(message);
                        break;
                }
                break;
        }
    }

    protected void setLoading(boolean loading) {
    }

     /**
      * msg.obj is read as a String. An empty text clears the loading state but shows no dialog.
      */
     public void onError(Message msg) {
        Logger.error(TAG, "proc_MSG_RET_ERROR");
        setLoading(false);
        String alertMsg = (String) msg.obj;
        if (alertMsg.length() > 0) {
            DialogHelper.showMessage(context, "提示", alertMsg);
        }
    }

     /**
      * setLoading is an empty hook here. Each of these three handlers calls it before showing its
      * dialog, so a subclass can end its busy indicator.
      */
     public void onTimeout(Message msg) {
        Logger.error(TAG, "proc_MSG_TIMEOUT");
        setLoading(false);

        new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new KhDialogConfirmListener(this))
                .create().show();
    }

    public void onLock(Message msg) {
        Logger.error(TAG, "proc_MSG_LOCK");
        setLoading(false);

        new AlertDialog.Builder(context)
                .setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new KhDialogOkListener(this))
                .create().show();
    }

    public void onDisconnect(Message msg) {
        Logger.error(TAG, "proc_MSG_DISCONNECT");
        setLoading(false);

        // setCancelable(false) means this dialog can only be closed with its button, which runs
        // KhDialogCancelListener.
        new AlertDialog.Builder(context)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false)
                .setPositiveButton("确定", new KhDialogCancelListener(this))
                .create().show();
    }

    /**
     * Both panels are inflated without a parent and are only attached later by showFormPage or
     * showRegisterPage. All three buttons share clickListener.
     */
    public void bindViews() {
        containerLayout = (LinearLayout) findViewById(R.id.container);

        /* inflate all layouts */
        textPanel = LayoutInflater.from(context).inflate(R.layout.shiji_openaccount_text, null);
        registerPanel = LayoutInflater.from(context).inflate(R.layout.shiji_openaccount_register, null);

        commitButton = (Button) this.textPanel.findViewById(R.id.btn_commit);
        resetButton = (Button) this.textPanel.findViewById(R.id.btn_reset);
        commitButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        // The reset button is wired up but hidden, so users never see it.
        resetButton.setVisibility(GONE);

        if (registerPanel != null ) {
            registerButton = (Button) registerPanel.findViewById(R.id.btn_register);
            registerButton.setOnClickListener(clickListener);

            /* Text fields */
            accountNameEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_0);
            this.accountNameEdit.setText(app.tradeRegistry.clientName);
            accountCodeEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_1);
            this.accountCodeEdit.setText(app.tradeRegistry.idNumber);
            certTypeSpinner = (Spinner) this.registerPanel.findViewById(R.id.spinner_0);
            // The certificate type spinner lists orgTypes and starts at the first entry. Its row
            // is shown only when showOrgTypeSelect is true.
            ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, this.openAccountData.orgTypes);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.certTypeSpinner.setAdapter(arrayAdapter);
            this.certTypeSpinner.setOnItemSelectedListener(new KhTypeSpinnerListener(this));
            this.certTypeSpinner.setSelection(0);
            this.registerPanel.findViewById(R.id.layout_certtype).setVisibility(openAccountData.showOrgTypeSelect?VISIBLE:GONE);


            this.fundSpinner = (Spinner) this.registerPanel.findViewById(R.id.spinner_1);
            // Backed by fundNames, which loadFundLists built, so that call must come before this
            // one.
            this.fundCodeAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, this.fundNames);
            this.fundCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.fundSpinner.setAdapter(this.fundCodeAdapter);
            this.fundSpinner.setOnItemSelectedListener(new KhCodeSpinnerListener(this));
            this.fundSpinner.setSelection(0);

            this.postcodeEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_3);

            this.companySpinner = (Spinner) this.registerPanel.findViewById(R.id.simple_text_4);
            // The adapter wraps the filteredCompanies list itself. Items that onCompanyList adds
            // to that list appear once notifyDataSetChanged is called. The list starts empty, so
            // the spinner is empty until that reply arrives.
            this.companyAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, this.filteredCompanies);
            this.companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.companySpinner.setAdapter(this.companyAdapter);
            this.companySpinner.setPrompt("请选择基金公司：");
            this.companySpinner.setOnItemSelectedListener(new KhCompanySpinnerListener(this));

            this.customerNameEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_6);
            flagSpinner = (Spinner) this.registerPanel.findViewById(R.id.spinner_flag);
            final ArrayAdapter typeFous = new ArrayAdapter(context, android.R.layout.simple_spinner_item, openAccountData.openFlags);
           typeFous.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
             flagSpinner.setAdapter(typeFous);
            flagSpinner.setOnItemSelectedListener(new KhFocusSpinnerListener(this));
            typeSpinner = (Spinner) this.registerPanel.findViewById(R.id.simple_text_15);
            // The genders list is cast to GenderItem when the form is submitted, so its entries
            // must be GenderItem objects.
            final ArrayAdapter typeAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, openAccountData.genders);
            typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(typeAdapter);
            // Runs after typeSpinner has its entries, so the stored gender is selected.
            fillRegisterFields();

        }
    }

    /**
     * Looks the views up again and reloads them from tradeRegistry.currentAccount, so it can be
     * called again to refresh. The bank and remark fields are not filled.
     */
    public void fillRegisterFields() {
        if (this.registerPanel != null) {
            this.customerNameEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_6);
            this.postcodeEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_3);
            this.postcodeEdit.setText(app.tradeRegistry.currentAccount.accountNo);
            this.addressEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_7);
            this.addressEdit.setText(app.tradeRegistry.currentAccount.ofAddress);
            this.phoneEdit  = (EditText) this.registerPanel.findViewById(R.id.simple_text_8);
            this.phoneEdit.setText(app.tradeRegistry.currentAccount.ofPhone);
            this.zipEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_9);
            this.zipEdit.setText(app.tradeRegistry.currentAccount.ofPostCode);
            this.emailEdit= (EditText) this.registerPanel.findViewById(R.id.simple_text_10);
            this.emailEdit.setText(app.tradeRegistry.currentAccount.ofEmail);
            this.birthdayEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_11);
            this.birthdayEdit.setText(app.tradeRegistry.currentAccount.mobile);
            this.bankAccountEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_12);
            this.bankNameEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_13);
            this.remarkEdit = (EditText) this.registerPanel.findViewById(R.id.simple_text_14);
            // The gender value is used directly as the spinner index, and only 0 and 1 are
            // applied. For example, gender 1 selects the second entry, while any other value
            // leaves the current selection as it is.
            if ((this.typeSpinner != null) && (app.tradeRegistry.currentAccount.gender == 0 || app.tradeRegistry.currentAccount.gender == 1))
                this.typeSpinner.setSelection(app.tradeRegistry.currentAccount.gender);
        }
    }

    public void showFormPage() {
        // removeAllViews runs first because Android throws IllegalStateException when a view that
        // already has a parent is added again.
        this.containerLayout.removeAllViews();
        this.containerLayout.addView(this.textPanel, this.layoutParams);
    }

     final void showRegisterPage() {
         this.containerLayout.removeAllViews();
         this.containerLayout.addView(this.registerPanel);
     }

    final void onReset() {
    }



    final void submitForm() {
        /* 本地验证 */
        validateAndSubmit();
    }

    /* 处理业务逻辑 */

     private void onOpenAccountResult(Message msg) {
        // Column 20 of the first row becomes fundAccountNumber, which submitRegister sends later.
        // Until this runs, that field is an empty string.
        QueryResult rsd = (QueryResult) msg.obj;
        rsd.moveToFirst();
        this.fundAccountNumber = rsd.getString(20);
         Logger.print("基金账号jjzh====="+this.fundAccountNumber);
        // The dialog is built on app.mainTabHost rather than on this view's context.
        new AlertDialog.Builder(app.mainTabHost)
                .setTitle("基金开户")
                .setMessage("开户成功！")
                .setPositiveButton("确定", new KhDialogRefreshListener(this))
                        .create()
                        .show();
    }

    /**
     * Adds one NamedItem per row, with the key from column 30 and the label from column 31. Items
     * build up in fundItems across replies because the list is never cleared. The company spinner
     * shows filteredCompanies, so these rows appear there only after onCompanyList copies them.
     */
    private void onAccountItems(Message msg) {
        QueryResult queryResult = (QueryResult) msg.obj;
        int num = queryResult.getRowCount();
         Logger.info("OF","doCommand60.num======="+num);
        for(int i=0; i < num; i++) {
            queryResult.moveTo(i);
            NamedItem item = new NamedItem();
            item.key = queryResult.getString(30);
            item.label = queryResult.getString(31);
            fundItems.add(item);
        }
        this.companyAdapter.notifyDataSetChanged();
    }

     private ArrayList fundItems = new ArrayList<>();
    ArrayList filteredCompanies = new ArrayList<>();


    /**
     * Keeps each fund item whose key matches no ofAccountId in the account list, ignoring case.
     * For example, keys A1 and B2 checked against an account list holding a1 add only B2.
     */
    private void onCompanyList(Message msg) {
        QueryResult queryResult = (QueryResult) msg.obj;
        Logger.info("OF","doCommand58.num======="+queryResult.getRowCount());
        Iterator itr = this.fundItems.iterator();
        while (itr.hasNext()) {
            NamedItem item = (NamedItem) itr.next();
            Iterator itr2 = app.tradeRegistry.ofAccountList.iterator();
            boolean match = true;

            // keep only companies not already in the account list
            while (itr2.hasNext()) {
                OpenFundAccountInfo info = (OpenFundAccountInfo) itr2.next();
                if (info.ofAccountId.compareToIgnoreCase(item.key) != 0) {
                    continue;
                }
                match = false;
                break;
            }

            if (match) {
                this.filteredCompanies.add(item);
            }
        }
        this.companyAdapter.notifyDataSetChanged();
    }

    /**
     * The checks run in order (address, postcode, fund company), and the first one that fails
     * shows a toast and stops. fundCompanyCode stays null until it is set, so a form with no
     * company chosen is not sent.
     */
    private void validateAndSubmit() {
        /* 发送请求 */
        if (addressEdit.getText().length() == 0) {
            ToastUtil.show(context, "请输入详细地址！");
        }else if(zipEdit.getText().length() == 0) {
            ToastUtil.show(context, "请输入邮政编码！");
        }else if((this.fundCompanyCode == null) || (this.fundCompanyCode.length() == 0)) {
            ToastUtil.show(context, "请选择基金公司！");
        }else {
            // The handler is registered before the request is sent, so the reply reaches
            // dispatchMessage on this view.
            app.setTradeHandler(handler);
            TradeRequests.openFundAccount(app.tradeAdapter,
                    app.tradeRegistry,
                    customerNameEdit.getText().toString(),
                    this.fundCompanyCode,
                    accountCodeEdit.getText().toString(),
                    this.fundType,
                            postcodeEdit.getText().toString(),
                    ((GenderItem) typeSpinner.getSelectedItem()).code,
                    addressEdit.getText().toString(),
                    zipEdit.getText().toString(),
                    phoneEdit.getText().toString(),
                    emailEdit.getText().toString(),
                    bankAccountEdit.getText().toString(),
                    bankNameEdit.getText().toString(),
                    birthdayEdit.getText().toString(),
                    remarkEdit.getText().toString());
        }
    }

    public void submitRegister() {
        app.setTradeHandler(handler);
        // Sends fundAccountNumber, which is an empty string until onOpenAccountResult has stored
        // one.
        TradeRequests.queryFundCompanies(app.tradeAdapter, app.tradeRegistry, this.fundAccountNumber, "");
    }

    final void requestAccountInfo() {
        app.setTradeHandler(handler);
        TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initView calls bindViews.
     */
    View.OnClickListener clickListener = new KhClickListener(this);
     OpenAccountConfig openAccountData;
     String[] fundNames;
    String[] fundCodes;
    String fundCompanyCode;
     String fundType;
    ArrayAdapter fundCodeAdapter;
    private ArrayAdapter companyAdapter;
    private String fundAccountNumber = "";
     String[] typeNames;
    private String[] typeCodes;





}
