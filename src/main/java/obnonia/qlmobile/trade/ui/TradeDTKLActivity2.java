/*
 * Second screen of the token-password sync flow. It collects the user account, two token passwords
 * and, when the login config allows it, an account attribute and an account type from two
 * spinners. bindViews fills the user field from TradeSettings.fillContext and builds the spinners
 * from the application's accountAttrs and accountTypes lists. sendTradeRequest checks the inputs
 * and sends them through app.tradeAdapter.requestRiskInfo with this screen's handler attached.
 * Replies come back through TradeDTKL2Handler to the proc methods, which close the progress
 * indicator and show a message or dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.config.LoginConfig;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.NameCount;
import obnonia.qlmobile.trade.model.NameValueRecord;
import obnonia.qlmobile.trade.model.ParamSet;
import obnonia.qlmobile.trade.model.TradeSettings;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeDTKLActivity2 extends BaseActivity
{
    public static final String TAG;
    /**
     * Loaded in initViews, which runs before bindViews. bindViews reads its showAccountAttr and
     * showAccountType flags to show or hide the two spinner rows.
     */
    private LoginConfig accountPermission;
    private Button resetButton;
    private View.OnClickListener resetListener;
    private Button commitButton;
    private View.OnClickListener commitListener;
    /**
     * bindViews sets this only when accountAttrs has zero or one entry. With two or more entries
     * it is left as it was.
     */
    NameCount tradeAccount;
    /**
     * Handled the same way as tradeAccount, but based on accountTypes.
     */
    NameValueRecord fundAccount;
    EditText userEdit;
    EditText password1Edit;
    EditText password2Edit;
    Dialog dialog;
    private ArrayList pendingList;
    private Spinner spinner1;
    private Spinner spinner2;
    private int selectedIndex;
    
    static {
        TAG = TradeDTKLActivity2.class.getSimpleName();
    }
    
    public TradeDTKLActivity2() {
        this.pendingList = new ArrayList();
        // Starts at -1 in the constructor, before any code shown here assigns it.
        this.selectedIndex = -1;
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.trade_kltb2);
        this.app = (QLMobile)this.getApplication();
        this.context = this;
        ((TextView)this.findViewById(R.id.title)).setText("口令同步第二步");
        this.initViews();
        this.createHandler();
        this.initListeners();
        this.bindViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        this.app.setMainHandler(this.helper);
    }
    
    @Override
    protected void createHandler() {
        this.helper = new TradeDTKL2Handler(this, this);
    }
    
    @Override
    protected void initViews() {
        // Because initViews runs first in onCreate, this config is ready when bindViews reads its
        // flags.
        this.accountPermission = this.app.rightsManager.loadLoginConfig();
    }
    
    @Override
    protected void bindViews() {
        final ImageButton btnAdd = (ImageButton)this.findViewById(R.id.add_btn);
        btnAdd.setVisibility(View.INVISIBLE);
        final Button btnSearch = (Button)this.findViewById(R.id.search_btn);
        btnSearch.setVisibility(View.INVISIBLE);
        final Button btnReturn = (Button)this.findViewById(R.id.btn_back);
        btnReturn.setOnClickListener(new TradeDTKLFinishListener(this));
        if (this.commitButton == null && this.resetButton == null) {
            this.commitButton = (Button)this.findViewById(R.id.button_commit);
            if (this.commitButton != null) {
                this.commitButton.setOnClickListener(this.commitListener);
            }
            this.resetButton = (Button)this.findViewById(R.id.button_reset);
            if (this.resetButton != null) {
                this.resetButton.setOnClickListener(this.resetListener);
            }
        }
        // The account field is filled in advance with the unit field of the settings, and the same
        // view is kept as userEdit.
        final ParamSet params = TradeSettings.fillContext(this.app);
        EditText tvAccount = (EditText)this.findViewById(R.id.edit_user);
        tvAccount.setText(params.unit);
        this.userEdit = tvAccount;
        this.password1Edit = (EditText)this.findViewById(R.id.edit_password1);
        this.password2Edit = (EditText)this.findViewById(R.id.edit_password2);
        final View layout1 = this.findViewById(R.id.layout_1);
        // With zero entries, a default NameCount is built from a fixed "name,count" string. With
        // one entry, that entry is used. With two or more, nothing is assigned here.
        if (this.app.accountAttrs.size() <= 1) {
            if (this.app.accountAttrs.size() == 1) {
                this.tradeAccount = (NameCount)this.app.accountAttrs.get(0);
            }
            else {
                this.tradeAccount = new NameCount("普通账号,0");
            }
        }
        final View layout2 = this.findViewById(R.id.layout_2);
        // Same three cases as above. The default NameValueRecord is parsed from a fixed
        // three-field string.
        if (this.app.accountTypes.size() <= 1) {
            if (this.app.accountTypes.size() == 1) {
                this.fundAccount = (NameValueRecord)this.app.accountTypes.get(0);
            }
            else {
                this.fundAccount = new NameValueRecord("资金账号,1,0");
            }
        }
        // A hidden row still keeps the default account
        // chosen above.
        layout1.setVisibility(this.accountPermission.showAccountAttr ? View.VISIBLE : View.GONE);
        layout2.setVisibility(this.accountPermission.showAccountType ? View.VISIBLE : View.GONE);
        // The spinner labels are the name fields, in list order, so spinner position i matches
        // list index i.
        final ArrayList adapterData1 = new ArrayList();
        for (final NameCount nc : (ArrayList<NameCount>)this.app.accountAttrs) {
            adapterData1.add(nc.name);
        }
        // The spinner and its adapter are set up only once. On a later call the label list is
        // rebuilt but not attached to anything.
        if (this.spinner1 == null) {
            this.spinner1 = (Spinner)this.findViewById(R.id.spinner_1);
            final ArrayAdapter adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, adapterData1);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner1.setAdapter(adapter1);
            this.spinner1.setOnItemSelectedListener(new TradeDTKLTradeAccountSpinnerListener(this));
        }
        final ArrayList adapterData2 = new ArrayList();
        for (final NameValueRecord nvr : (ArrayList<NameValueRecord>)this.app.accountTypes) {
            adapterData2.add(nvr.name);
        }
        if (this.spinner2 == null) {
            this.spinner2 = (Spinner)this.findViewById(R.id.spinner_2);
            final ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, adapterData2);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner2.setAdapter(adapter2);
            this.spinner2.setOnItemSelectedListener(new TradeDTKLFundAccountSpinnerListener(this));
        }
    }
    
    @Override
    protected void initListeners() {
        // Commit sends the request through TradeDTKLLoginListener and reset goes through
        // TradeDTKL2BackListener.
        this.commitListener = new TradeDTKLLoginListener(this);
        this.resetListener = new TradeDTKL2BackListener(this);
    }
    
    @Override
    protected void procRetError(final Message msg) {
        Logger.debug(TradeDTKLActivity2.TAG, "proc_MSG_RET_ERROR" + "--->" + "msg = " + msg.arg1 + ", " + (String)msg.obj);
        this.closeProgress();
        final String err = (String)msg.obj;
        // Error text is shown in a dialog. An empty string is only logged as an error.
        if (err.length() > 0) {
            DialogHelper.showMessage(this.context, "提示", err);
        }
        else {
            Logger.error(TradeDTKLActivity2.TAG, "err.length()==" + err.length());
        }
    }
    
    @Override
    protected void procTimeout(final Message msg) {
        Logger.debug(TradeDTKLActivity2.TAG, "proc_MSG_TIMEOUT");
        this.closeProgress();
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new TradeDTKLTimeoutExitListener(this)).create().show();
    }
    
    @Override
    protected void procDisconnect(final Message msg) {
        Logger.debug(TradeDTKLActivity2.TAG, "proc_MSG_DISCONNECT");
        this.closeProgress();
        // This dialog cannot be cancelled, so TradeDTKLDisconnectExitListener is the only way out
        // of it.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new TradeDTKLDisconnectExitListener(this)).create().show();
    }
    
    @Override
    protected void procLock(final Message msg) {
        Logger.debug(TradeDTKLActivity2.TAG, "proc_MSG_LOCK");
        this.closeProgress();
        // Built on app.mainTabHost instead of this activity, as on the first sync screen.
        new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new TradeDTKLLockExitListener(this)).create().show();
    }
    
    /**
     * Checks the account, then password2, then password3. The first empty one shows a toast and
     * returns before showProgress, so no progress indicator is left open. password1 is passed
     * through without this check.
     */
    final void sendTradeRequest(final int flags, final int flags1, final int market, final String account, final String password1, final String password2, final String password3) {
        if (account.length() < 1) {
            ToastUtil.show(this.context, "资金账号不能为空！");
            return;
        }
        if (password2.length() < 1) {
            ToastUtil.show(this.context, "口令1不能为空！");
            return;
        }
        if (password3.length() < 1) {
            ToastUtil.show(this.context, "口令2不能为空！");
            return;
        }
        this.showProgress();
        // flags and flags1 are logged as type and att. All three passwords are masked in the log.
        Logger.debug(TradeDTKLActivity2.TAG, "sendRequest_205" + "--->" + "type = " + flags + ", " + "att = " + flags1 + ", " + "market = " + market + ", " + "account = " + account + ", " + "password = ***" + ", " + "kl1 = ***" + ", " + "kl2 = ***");
        // The handler is attached to the adapter before the request is sent, so the reply is
        // delivered to this screen's proc methods.
        this.app.tradeAdapter.setHandler(this.helper);
        this.app.tradeAdapter.requestRiskInfo(flags, flags1, market, account, password1, password2, password3);
    }
}
